/*
 * Defines an Apollo GraphQL mutation that sends one SDKEventInput to the sdkEventTrack field and
 * reads back the tracked event's __typename and eventId. The variables object exposes the input as
 * a map and through a marshaller that writes it under "input". Request bodies are composed from
 * the minified query document plus those variables. Responses are parsed by
 * SimpleOperationResponseParser, which uses responseFieldMapper to build Data and, through it,
 * SdkEventTrack. The overloads that take no adapters fall back to ScalarTypeAdapters.DEFAULT.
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
import com.quavitro.conversation.sdk.type.SDKEventInput
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class TrackEventMutation(val input: SDKEventInput) :
    Mutation<TrackEventMutation.Data, TrackEventMutation.Data, Operation.Variables> {

    /**
     * Transient keeps this anonymous variables object out of Java serialization of the mutation;
     * it captures input, so it always reflects the constructor argument.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            // The key "input" must match the $input variable in QUERY_DOCUMENT and the
            // variableName in Data's field arguments.
            result["input"] = input
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            // Writes the input as a nested object, delegating its fields to SDKEventInput's own
            // marshaller.
            return InputFieldMarshaller { writer ->
                writer.writeObject("input", input.marshaller())
            }
        }
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Top-level response data is mapped through Data.invoke, which in turn reads the nested
        // SdkEventTrack.
        return ResponseFieldMapper { Data.invoke(it) }
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Wraps the bytes in an okio Buffer so that parsing runs through the BufferedSource
        // overload.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Passing false and true means no automatic persisted query is requested and the full
        // query document is included in the body.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    override fun operationId(): String = OPERATION_ID

    /**
     * Data serves as both the raw and the wrapped data type, so it is returned unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun toString(): String = "TrackEventMutation(input=$input)"

    companion object {
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "trackEvent"
        }


        const val OPERATION_ID = "869b59a50ace8ba922d8bfff8c8a03921808bcfd3e2e0fb363c627d67090f0f3"

        /**
         * Minified once when the companion initializes, so every request sends the same compact
         * query text.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "mutation trackEvent(\$input: SDKEventInput!) {\n" +
                    "  sdkEventTrack(input: \$input) {\n" +
                    "    __typename\n" +
                    "    eventId\n" +
                    "  }\n" +
                    "}"
        )
    }


    /**
     * __typename defaults to the GraphQL type name, so callers building one by hand need only
     * supply eventId.
     */
    data class SdkEventTrack(
        val __typename: String = "SDKTrackedEvent",
        val eventId: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Field indexes follow the order of RESPONSE_FIELDS: 0 is __typename and 1 is
                // eventId.
                writer.writeString(RESPONSE_FIELDS[1], eventId)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("eventId", "eventId", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): SdkEventTrack {
                // Both fields are declared non-null, so the !! assertions throw
                // NullPointerException if the server omits either one.
                return SdkEventTrack(reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1])!!)
            }

            fun Mapper(): ResponseFieldMapper<SdkEventTrack> = ResponseFieldMapper { SdkEventTrack.invoke(it) }
        }
    }


    /**
     * sdkEventTrack is nullable to match the optional flag (true) on its response field.
     */
    data class Data(val sdkEventTrack: SdkEventTrack?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], sdkEventTrack?.marshaller())
            }
        }

        companion object {
            /**
             * The argument map records that the field's input argument is bound to the operation
             * variable named input.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("sdkEventTrack",
                    "sdkEventTrack",
                    mapOf(Pair("input", mapOf(Pair("kind", "Variable"),
                        Pair("variableName", "input")))),
                    true,
                    null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                // readObject yields null when the field is null in the response, leaving Data with
                // a null sdkEventTrack.
                return Data(reader.readObject(RESPONSE_FIELDS[0]) { SdkEventTrack.invoke(it) })
            }

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.invoke(it) }
        }
    }
}
