/*
 * Defines a parameterless Apollo GraphQL query that fetches the visitor's ongoing conversation and
 * maps the response into nested data classes. Parsing runs from the parse overloads into
 * SimpleOperationResponseParser, which uses responseFieldMapper to build Data. Data reads
 * conversationsVisitorMessages, which in turn reads ongoingConversation and its UUID id. Each
 * class reads and writes by index into its own RESPONSE_FIELDS array, so the reader and the
 * marshaller must use matching positions.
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
import com.quavitro.conversation.sdk.type.CustomType
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.io.IOException
import java.util.UUID

/**
 * Query with no variables, whose result type and wrapped type are both Data.
 */
class OngoingConversationQuery : Query<OngoingConversationQuery.Data, OngoingConversationQuery.Data, Operation.Variables> {
    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Data needs no extra wrapping, so the parsed value is returned as it is.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return Operation.EMPTY_VARIABLES
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Every parse overload ends here; the parser walks the response using responseFieldMapper and
     * the given adapters to produce a Response.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Writes the bytes into a fresh okio Buffer so byte input takes the same path as a stream.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        // Falls back to ScalarTypeAdapters.DEFAULT, so no caller-supplied adapters are used here.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Passes autoPersistQueries false and withQueryDocument true, so the full minified query
        // text goes in the body.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Builds Data through its invoke operator, the same step as Data.Mapper().
        return ResponseFieldMapper<Data> { responseReader -> Data.invoke(responseReader) }
    }

    /**
     * Top-level result; conversationsVisitorMessages is declared nullable in RESPONSE_FIELDS, so
     * it can be null.
     */
    data class Data(val conversationsVisitorMessages: ConversationsVisitorMessages?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], conversationsVisitorMessages?.marshaller())
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject("conversationsVisitorMessages", "conversationsVisitorMessages", null, true, null))

            operator fun invoke(reader: ResponseReader): Data {
                // The lambda turns the nested object's reader into ConversationsVisitorMessages.
                return Data(reader.readObject<ConversationsVisitorMessages>(RESPONSE_FIELDS[0]) { reader -> ConversationsVisitorMessages.invoke(reader) })
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper<Data> { reader -> Data.invoke(reader) }
            }
        }
    }

    /**
     * __typename defaults to the schema type name, but invoke always passes the value it reads.
     */
    data class ConversationsVisitorMessages(val __typename: String = "ConversationsVisitorMessages", val ongoingConversation: OngoingConversation?) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], ongoingConversation?.marshaller())
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("ongoingConversation", "ongoingConversation", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): ConversationsVisitorMessages {
                // The __typename field is declared non-optional, so !! throws NullPointerException
                // if the response lacks it.
                return ConversationsVisitorMessages(reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readObject<OngoingConversation>(RESPONSE_FIELDS[1]) { reader -> OngoingConversation.invoke(reader) })
            }

            fun Mapper(): ResponseFieldMapper<ConversationsVisitorMessages> {
                return ResponseFieldMapper<ConversationsVisitorMessages> { reader -> ConversationsVisitorMessages.invoke(reader) }
            }
        }
    }

    /**
     * id is read as the UUID custom scalar, so decoding it depends on the adapter registered for
     * CustomType.UUID.
     */
    data class OngoingConversation(val __typename: String = "Conversation", val id: UUID) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The array's element type is ResponseField, so the custom-type field must be cast
                // back to CustomTypeField before writeCustom.
                writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, null)
            )

            operator fun invoke(reader: ResponseReader): OngoingConversation {
                // Both fields are required; a missing __typename or id fails through !! instead of
                // yielding a partial object.
                return OngoingConversation(reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readCustomType<UUID>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!)
            }

            fun Mapper(): ResponseFieldMapper<OngoingConversation> {
                return ResponseFieldMapper<OngoingConversation> { reader -> OngoingConversation.invoke(reader) }
            }
        }
    }

    companion object {
        /**
         * Fixed identifier returned by operationId().
         */
        const val OPERATION_ID = "218487216b4f45d952c2c3fac0f0acd38723ee75a1f78a53fa27b70367260556"

        /**
         * trimMargin strips everything up to each leading "|", and the minifier then compacts the
         * text for the request body.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            """query ongoingConversation {
              |  conversationsVisitorMessages {
              |    __typename
              |    ongoingConversation {
              |      __typename
              |      id
              |    }
              |  }
              |}""".trimMargin())

        /**
         * Must match the operation name in QUERY_DOCUMENT, here "ongoingConversation".
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "ongoingConversation"
            }
        }
    }
}
