/*
 * Sends a GraphQL mutation that registers a device push token for a given platform and reads back
 * the app id in the reply, built on the Apollo runtime. The constructor values feed the variables
 * object, which writes them into the request body built by composeRequestBody along with the
 * operation id and query document. A response goes through parse to SimpleOperationResponseParser,
 * which calls responseFieldMapper, and from there Data.invoke and SdkMobilePushTokenEnable.invoke
 * read the nested fields. The marshaller methods write the same fields back out in the same order.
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

data class EnablePushTokenMutation(
    val pushToken: String,
    val platform: MobileDevicePlatform
) : Mutation<EnablePushTokenMutation.Data, EnablePushTokenMutation.Data, Operation.Variables> {

    /**
     * This is not a constructor parameter, so the data class equals, hashCode and copy skip it. A
     * copy builds its own variables from the new values.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {

        // Keeps platform as the enum object itself, while the marshaller below writes its string
        // form.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["pushToken"] = pushToken
            result["platform"] = platform
            return result
        }

        override fun marshaller() = InputFieldMarshaller {
            it.writeString("pushToken", pushToken)
            // The enum goes on the wire as its rawValue string.
            it.writeString("platform", platform.rawValue)
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * The wrapped and unwrapped data types are the same, so the data is passed through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * This is the entry point SimpleOperationResponseParser uses to turn the response reader into
     * Data.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke<Data> {
        Data.invoke(it)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        parse(Buffer().write(byteString), scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Going by the three-argument overload's parameter names, false turns off automatic persisted
     * queries and true includes the full query document.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data(
        val sdkMobilePushTokenEnable: SdkMobilePushTokenEnable?
    ) : Operation.Data {

        // When the nested object is null, a null marshaller is passed, so the field is written as
        // null.
        override fun marshaller() = ResponseFieldMarshaller {
            it.writeObject(
                RESPONSE_FIELDS.get(0),
                sdkMobilePushTokenEnable?.marshaller()
            )
        }

        companion object {
            /**
             * The GraphQL argument devicePlatform is bound to the variable named platform, and
             * pushToken to pushToken, matching the keys in valueMap. The true flag marks the field
             * as optional.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject(
                    "sdkMobilePushTokenEnable",
                    "sdkMobilePushTokenEnable",
                    mapOf<String, Any>(
                        "pushToken" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "pushToken"
                        ),
                        "devicePlatform" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "platform"
                        )
                    ), true, null
                )
            )

            /**
             * readObject yields null for a null field, which gives a Data with a null
             * sdkMobilePushTokenEnable.
             */
            operator fun invoke(reader: ResponseReader) = Data(
                reader.readObject(RESPONSE_FIELDS[0]) {
                    SdkMobilePushTokenEnable(it)
                }
            )

            fun Mapper() = ResponseFieldMapper.invoke<Data> { Data(it) }
        }
    }

    /**
     * The __typename default is used only when the object is built directly. The reader path
     * always passes the value from the response.
     */
    data class SdkMobilePushTokenEnable(
        val __typename: String = "MobilePushToken",
        val appId: String
    ) {

        fun marshaller() = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            it.writeString(RESPONSE_FIELDS[1], appId)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("appId", "appId", null, false, null)
            )

            /**
             * Both fields are declared non-optional, and the !! throws a NullPointerException if
             * the response carries either one as null or leaves it out.
             */
            operator fun invoke(reader: ResponseReader) = SdkMobilePushTokenEnable(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readString(RESPONSE_FIELDS[1])!!
            )

            fun Mapper() = ResponseFieldMapper.invoke<SdkMobilePushTokenEnable> {
                SdkMobilePushTokenEnable(it)
            }
        }
    }

    companion object {
        /**
         * Returned by operationId and passed along by the request body composer.
         */
        const val OPERATION_ID = "57a833bcb9c1e77c7badc5dfe8a9b34fb73ae612152ac2097f5be207bf063b7e"

        /**
         * Minified once, when the companion is initialised. The dollar signs are escaped so the
         * GraphQL variable markers stay literal in the Kotlin string.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |mutation enablePushToken(${'$'}pushToken: String!, ${'$'}platform: MobileDevicePlatform!) {
            |  sdkMobilePushTokenEnable(pushToken : ${'$'}pushToken, devicePlatform : ${'$'}platform) {
            |    __typename
            |    appId
            |  }
            |}""".trimMargin()
        )

        /**
         * Must match the operation name declared in the query document above.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name() = "enablePushToken"
        }
    }
}
