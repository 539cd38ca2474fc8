/*
 * Defines a GraphQL query that takes no variables and fetches the visitor's consent flag,
 * `sdkVisitorConsent.consent`, together with its `__typename`. The Apollo runtime sends
 * `QUERY_DOCUMENT` (or `OPERATION_ID`) through the `composeRequestBody` overloads. It parses the
 * JSON reply through `responseFieldMapper`, which builds `Data` and then a nested
 * `SdkVisitorConsent` from a `ResponseReader`. Each nested class reads and writes its fields
 * through its own `RESPONSE_FIELDS` array, indexed in the same order by `invoke` and `marshaller`,
 * so both sides stay in step.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

class GetGDPRConsentQuery : Query<GetGDPRConsentQuery.Data, GetGDPRConsentQuery.Data, Operation.Variables> {
    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Delegates to `Data.invoke`, giving the same result as `Data.Mapper()`;
     * `SimpleOperationResponseParser` calls this mapper to turn the reply's data object into
     * `Data`.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Each `ByteString` overload copies the bytes into a fresh `Buffer`, and each overload without
     * adapters passes `ScalarTypeAdapters.DEFAULT`, so all four `parse` calls end in the first
     * one.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The two short overloads fix `autoPersistQueries` to false and `withQueryDocument` to true,
     * so they always send the full document text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
            this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
            this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * The library sends this identifier as the persisted-query hash when a body is composed with
     * `autoPersistQueries` set to true.
     */
    override fun operationId(): String = OPERATION_ID

    /**
     * The raw and wrapped data types are both `Data`, so the value passes through unchanged, null
     * included.
     */
    override fun wrapData(data: Data?): Data? = data

    data class Data(
        val sdkVisitorConsent: SdkVisitorConsent?
    ) : Operation.Data {
        /**
         * When `sdkVisitorConsent` is null, `writeObject` receives a null marshaller, so the field
         * is written as null.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], this@Data.sdkVisitorConsent?.marshaller())
        }

        companion object {
            /**
             * The fourth argument marks the field optional, which is why `Data.sdkVisitorConsent`
             * is nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("sdkVisitorConsent", "sdkVisitorConsent", null, true, null))

            operator fun invoke(reader: ResponseReader): Data {
                // The block runs only when the object is present; a JSON null leaves
                // sdkVisitorConsent null, as RESPONSE_FIELDS allows.
                val sdkVisitorConsent = reader.readObject<SdkVisitorConsent>(RESPONSE_FIELDS[0]) { reader ->
                    SdkVisitorConsent.invoke(reader) }
                return Data(
                    sdkVisitorConsent = sdkVisitorConsent
                )
            }

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
                Data.invoke(reader)
            }
        }
    }

    data class SdkVisitorConsent(
        val __typename: String = "SDKVisitorConsent",
        val consent: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@SdkVisitorConsent.__typename)
            writer.writeBoolean(RESPONSE_FIELDS[1], this@SdkVisitorConsent.consent)
        }

        companion object {
            /**
             * Both fields are declared non-optional; index 0 is `__typename` and index 1 is
             * `consent`, matching the reads in `invoke` and the writes in `marshaller`.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forBoolean("consent", "consent", null, false, null))

            operator fun invoke(reader: ResponseReader): SdkVisitorConsent {
                // Because the fields are non-optional, a null from the reader throws
                // `NullPointerException` here rather than yielding an object with a missing value.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val consent = reader.readBoolean(RESPONSE_FIELDS[1])!!
                return SdkVisitorConsent(
                    __typename = __typename,
                    consent = consent
                )
            }

            fun Mapper(): ResponseFieldMapper<SdkVisitorConsent> = ResponseFieldMapper { reader ->
                SdkVisitorConsent.invoke(reader)
            }
        }
    }

    companion object {
        const val OPERATION_ID: String =
                "7ed6f921cd6354a7f4674260e8655b5da8173ee2cbb0bce9e6e5f85f5a89a33f"

        /**
         * Built once when the companion object loads; `trimMargin` strips everything up to each
         * `|`, and `minify` then compacts the text before it is sent.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
               """
               |query getGDPRConsent {
               |  sdkVisitorConsent {
               |    __typename
               |    consent
               |  }
               |}
               """.trimMargin()
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            // Must match the operation name written in `QUERY_DOCUMENT`, which is
            // `getGDPRConsent`.
            override fun name(): String = "getGDPRConsent"
        }
    }
}
