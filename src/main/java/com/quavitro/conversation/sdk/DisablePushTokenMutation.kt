/*
 * Builds and parses one GraphQL mutation that disables a mobile push token for a given device
 * platform, in the shape expected by the Apollo client runtime. An instance holds the two
 * variables, which its variables object writes out for the request. The request body is built by
 * OperationRequestBodyComposer from the operation id, minified document and variables. A response
 * flows from a parse overload through SimpleOperationResponseParser to responseFieldMapper, then
 * to Data.invoke, which reads the nullable result object through SdkMobilePushTokenDisable.invoke.
 * The marshaller methods write parsed data back out through the same RESPONSE_FIELDS arrays, so
 * each array's order must match the reads indexed into it.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.quavitro.conversation.sdk.type.MobileDevicePlatform
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class DisablePushTokenMutation(
    val pushToken: String,
    val platform: MobileDevicePlatform
) : Mutation<DisablePushTokenMutation.Data, DisablePushTokenMutation.Data, Operation.Variables> {
    companion object {
        /**
         * Returned unchanged by operationId(); the composer sends it as the operation's id when
         * automatic persisted queries are requested.
         */
        const val OPERATION_ID =
            "8e8903b8477ba1ce541c7cb5bfe3bc0e04351e5d6b97c8d9606257c9f08e2ecf"
        /**
         * Minified once when the companion loads; each escaped dollar sign keeps a literal GraphQL
         * variable reference instead of a Kotlin string template.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation disablePushToken(\$pushToken: String!, \$platform: MobileDevicePlatform!) {\n" +
                "  sdkMobilePushTokenDisable(pushToken : \$pushToken, devicePlatform : \$platform) {\n" +
                "    __typename\n" +
                "    appId\n" +
                "  }\n" +
                "}"
        )
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "disablePushToken"
        }
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Keeps the MobileDevicePlatform value itself, unlike the marshaller below, which writes
        // only the enum's string form.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this.put("pushToken", this@DisablePushTokenMutation.pushToken)
            this.put("platform", this@DisablePushTokenMutation.platform)
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeString("pushToken", this@DisablePushTokenMutation.pushToken)
            // GraphQL enums travel as strings, so the rawValue is written, not the Kotlin enum
            // object.
            writer.writeString("platform", this@DisablePushTokenMutation.platform.rawValue)
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Data is both the operation's data type and its wrapped type, so no conversion is needed.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Hands the reader to the Data.invoke operator, the same path as Data.Mapper().
        return ResponseFieldMapper {
            return@ResponseFieldMapper DisablePushTokenMutation.Data(
                it
            )
        }
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Both defaults pass false for autoPersistQueries and true for withQueryDocument, so the full
     * document is always sent.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this@DisablePushTokenMutation, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this@DisablePushTokenMutation, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this@DisablePushTokenMutation, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data(val sdkMobilePushTokenDisable: SdkMobilePushTokenDisable?) : Operation.Data {
        companion object {
            /**
             * The argument map binds the server argument devicePlatform to the variable named
             * platform, matching the document; the true flag marks the field nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "sdkMobilePushTokenDisable",
                    "sdkMobilePushTokenDisable",
                    mapOf<String, Any>(
                        "pushToken" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "pushToken"
                        ),
                        "devicePlatform" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "platform"
                        )
                    ),
                    true,
                    null
                )
            )
            operator fun invoke(reader: ResponseReader): DisablePushTokenMutation.Data = reader.run {
                // readObject gives null when the server returns null for the field, so Data can
                // hold null rather than failing.
                val sdkMobilePushTokenDisable = readObject<SdkMobilePushTokenDisable>(
                    RESPONSE_FIELDS[0]
                ) { reader -> SdkMobilePushTokenDisable(reader) }
                return@run DisablePushTokenMutation.Data(sdkMobilePushTokenDisable)
            }

            fun Mapper(): ResponseFieldMapper<DisablePushTokenMutation.Data> {
                return ResponseFieldMapper {
                    return@ResponseFieldMapper DisablePushTokenMutation.Data(
                        it
                    )
                }
            }
        }

        // A null result passes a null marshaller, which writes the field as null.
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeObject(
                DisablePushTokenMutation.Data.RESPONSE_FIELDS[0],
                sdkMobilePushTokenDisable?.marshaller()
            )
        }
    }

    data class SdkMobilePushTokenDisable(
        val __typename: String = "MobilePushToken",
        val appId: String
    ) {
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("appId", "appId", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): DisablePushTokenMutation.SdkMobilePushTokenDisable = reader.run {
                // Both fields are declared non-null, so a missing value makes the !! throw
                // NullPointerException and aborts parsing of this object.
                val __typename = readString(DisablePushTokenMutation.SdkMobilePushTokenDisable.RESPONSE_FIELDS[0])!!
                val appId = readString(DisablePushTokenMutation.SdkMobilePushTokenDisable.RESPONSE_FIELDS[1])!!
                return@run DisablePushTokenMutation.SdkMobilePushTokenDisable(
                    __typename, appId
                )
            }

            fun Mapper(): ResponseFieldMapper<DisablePushTokenMutation.SdkMobilePushTokenDisable> {
                return ResponseFieldMapper {
                    return@ResponseFieldMapper DisablePushTokenMutation.SdkMobilePushTokenDisable(
                        it
                    )
                }
            }
        }

        /**
         * Writes in the same order as RESPONSE_FIELDS: the typename first, then appId.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeString(
                DisablePushTokenMutation.SdkMobilePushTokenDisable.RESPONSE_FIELDS[0], __typename
            )
            it.writeString(
                DisablePushTokenMutation.SdkMobilePushTokenDisable.RESPONSE_FIELDS[1], appId
            )
        }
    }
}
