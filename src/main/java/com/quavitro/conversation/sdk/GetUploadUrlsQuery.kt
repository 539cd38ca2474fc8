/*
 * Defines a GraphQL query for the Apollo client that asks the server for a write URL and a read
 * URL for one content type. The query class hands Apollo its variables, minified document,
 * operation id and name. composeRequestBody serializes the request, and every parse overload ends
 * in SimpleOperationResponseParser, which builds Data through responseFieldMapper. Data reads the
 * nullable sdkUploadUrls object and delegates to SdkUploadUrls, which requires all three strings.
 * Each marshaller writes fields in the same RESPONSE_FIELDS order its reader uses.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class GetUploadUrlsQuery(val contentType: String) : Query<GetUploadUrlsQuery.Data, GetUploadUrlsQuery.Data, Operation.Variables> {
    
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // The key "contentType" must match both $contentType in QUERY_DOCUMENT and the
            // "variableName" in Data's field arguments, or the argument will not resolve.
            result["contentType"] = this@GetUploadUrlsQuery.contentType
            return result
        }
        
        override fun marshaller(): InputFieldMarshaller {
            // contentType is a non-null Kotlin String, matching the String! declaration in the
            // query, so it is always written as a plain string.
            return InputFieldMarshaller.invoke { writer ->
                writer.writeString("contentType", this@GetUploadUrlsQuery.contentType)
            }
        }
        
    }
    
    override fun operationId(): String {
        // A fixed hash string that identifies this operation; Apollo can send it in place of the
        // document when persisted queries are enabled.
        return OPERATION_ID
    }
    
    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }
    
    override fun variables(): Operation.Variables {
        return variables
    }
    
    override fun name(): OperationName {
        return OPERATION_NAME
    }
    
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper.invoke { responseReader -> Data.invoke(responseReader) }
    }
    
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // The ByteString and default-adapter overloads below all funnel into this method.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }
    
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Wraps the bytes in an okio Buffer so they reach the BufferedSource overload.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }
    
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }
    
    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }
    
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // The arguments false and true turn off automatic persisted queries and include the full
        // query document in the body.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }
    
    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }
    
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }
    
    /**
     * The wrapped data type is the same as the raw Data type, so the data passes through
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }
    
    data class Data (val sdkUploadUrls: SdkUploadUrls?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], this@Data.sdkUploadUrls?.marshaller())
            }
        }
        
        companion object {
            /**
             * The field is nullable (true), and its contentType argument is a Variable reference
             * that is resolved from variables() when the request is built.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("sdkUploadUrls", "sdkUploadUrls", mapOf<String, Any>(
                "contentType" to mapOf(
                "kind" to "Variable",
                    "variableName" to "contentType"
                )
            ), true, null)
            )
        
            operator fun invoke(reader: ResponseReader): Data {
                // readObject yields null when the server returns null for the field, which is why
                // Data.sdkUploadUrls is nullable.
                return Data(reader.readObject<SdkUploadUrls>(RESPONSE_FIELDS[0]) { reader ->
                    SdkUploadUrls.invoke(reader)
                })
            }
            
            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper.invoke { responseReader -> Data.invoke(responseReader) }
            }
        }
    }
    
    data class SdkUploadUrls (
        val __typename: String = "SDKUploadUrls", 
        val writeUrl: String, 
        val readUrl: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@SdkUploadUrls.__typename)
                // The indexes 0, 1 and 2 must stay aligned with the RESPONSE_FIELDS order used by
                // invoke.
                writer.writeString(RESPONSE_FIELDS[1], this@SdkUploadUrls.writeUrl)
                writer.writeString(RESPONSE_FIELDS[2], this@SdkUploadUrls.readUrl)
            }
        }
        
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("writeUrl", "writeUrl", null, false, null),
                ResponseField.forString("readUrl", "readUrl", null, false, null)
            )
        
            operator fun invoke(reader: ResponseReader): SdkUploadUrls {
                // The fields are declared non-nullable (false), so a null from the server throws
                // NullPointerException here rather than producing a partial object.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val writeUrl = reader.readString(RESPONSE_FIELDS[1])!!
                val readUrl = reader.readString(RESPONSE_FIELDS[2])!!
                return SdkUploadUrls(
                    __typename = __typename,
                    writeUrl = writeUrl,
                    readUrl = readUrl)
            }
        
            fun Mapper(): ResponseFieldMapper<SdkUploadUrls> {
                return ResponseFieldMapper.invoke { responseReader -> SdkUploadUrls.invoke(responseReader) }
            }
        
        }
        
    }
    
    companion object {
        const val OPERATION_ID: String = "d97d4093eb9e0395e9683309315e8c9c4d7b61ed6ccba0a7d245d3245ea632a1"
        
        /**
         * ${'$'} puts a literal dollar sign into the raw string; minify then compacts the
         * whitespace before the document is sent.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            query getUploadUrls(${'$'}contentType: String!) {
              sdkUploadUrls(contentType: ${'$'}contentType) {
                __typename
                writeUrl
                readUrl
              }
            }
            """.trimIndent()
        )
        
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                // Must match the operation name "getUploadUrls" written in QUERY_DOCUMENT.
                return "getUploadUrls"
            }
        }
    }
}
