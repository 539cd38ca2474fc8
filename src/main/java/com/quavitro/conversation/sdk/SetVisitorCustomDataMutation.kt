/*
 * Defines a GraphQL mutation that sends a list of visitor custom-data inputs to the server and
 * parses what the server sends back, using Apollo's runtime API. The `datas` list is written into
 * the request variables, and `OperationRequestBodyComposer` sends those variables along with
 * `QUERY_DOCUMENT`. On the way back, `SimpleOperationResponseParser` hands a reader to `Data`.
 * `Data` reads each list item into `SdkVisitorCustomDataSet`, which fills in at most the
 * inline-fragment variants whose type conditions the reader matches. Each nested type keeps a
 * `RESPONSE_FIELDS` array, and its reader and marshaller index that same array, so all three must
 * stay in the same order.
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
import com.quavitro.conversation.sdk.type.VisitorCustomDataInput
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Immutable operation value: two instances with equal `datas` are equal. Every call on it gives
 * the same variables, document and name.
 */
data class SetVisitorCustomDataMutation(
        val datas: List<VisitorCustomDataInput>
) : Mutation<SetVisitorCustomDataMutation.Data, SetVisitorCustomDataMutation.Data, Operation.Variables> {
    @Transient
    private val variables = object : Operation.Variables() {
        // Builds a fresh map on each call with the single key "datas", which matches the `$datas`
        // variable declared in `QUERY_DOCUMENT`.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["datas"] = datas
        }

        // Writes "datas" as a JSON list by delegating each element to its own input marshaller, in
        // list order. An empty `datas` is written as an empty list, which the non-null list type
        // in the document accepts.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeList("datas") { listItemWriter ->
                    datas.forEach { listItemWriter.writeObject(it.marshaller()) }
            }
        }
    }

    /**
     * Returns the fixed `OPERATION_ID` constant, which the request body composer can use in place
     * of the full document.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Each parse builds `Data` from the top-level response reader.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }

    /**
     * `Data` and the wrapped result are the same type, so the value passes through unchanged, and
     * null stays null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun wrapData(data: Data?): Data? = data

    /**
     * The `ByteString` and default-adapter overloads all funnel into the four-argument `parse`
     * below. A `ByteString` is first copied into an okio `Buffer` so it can be read as a
     * `BufferedSource`.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The shared parser reads the response JSON and uses `responseFieldMapper` for the data part.
     * Custom scalars would be converted with the given adapters.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Composes a normal request: no automatic persisted-query flag, and with the query document
     * included. `scalarTypeAdapters` serialize any custom scalars in the variables.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * Lets callers choose persisted-query mode and whether to omit the document text. Omitting it
     * only works if the server already knows `OPERATION_ID`.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Common type for the concrete response variants below. The only requirement is the ability to
     * write itself back out.
     */
    interface SdkVisitorCustomDataSetVisitorCustomDatum {
        fun marshaller(): ResponseFieldMarshaller
    }

    /**
     * Response variant chosen when the server reports `__typename` "VisitorCustomDataInt". The
     * default `__typename` applies only when this is built by hand; parsing always passes the
     * value read from the response.
     */
    data class AsVisitorCustomDataInt(
            val __typename: String = "VisitorCustomDataInt",
            val key: String,
            val intValue: Int
    ) : SdkVisitorCustomDataSetVisitorCustomDatum {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], key)
            writer.writeInt(RESPONSE_FIELDS[2], intValue)
        }

        companion object {
            /**
             * Index 0 is `__typename`, 1 is `key`, 2 is the value. `marshaller` and `invoke` both
             * index this array, so reordering it breaks both. Each field is declared non-nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("key", "key", null, false, null), ResponseField.forInt("intValue", "intValue", null, false, null))

            fun Mapper(): ResponseFieldMapper<AsVisitorCustomDataInt> = ResponseFieldMapper.invoke { invoke(it) }

            /**
             * Every field is asserted non-null with `!!`, so a response missing `key` or
             * `intValue` throws instead of producing a partial object.
             */
            operator fun invoke(reader: ResponseReader): AsVisitorCustomDataInt = AsVisitorCustomDataInt(reader.readString(RESPONSE_FIELDS[0])!!, reader.readString(RESPONSE_FIELDS[1])!!, reader.readInt(RESPONSE_FIELDS[2])!!)
        }
    }

    /**
     * String variant, read and written exactly like the int variant, except that index 2 is
     * `stringValue` read with `readString`.
     */
    data class AsVisitorCustomDataString(
            val __typename: String = "VisitorCustomDataString",
            val key: String,
            val stringValue: String
    ) : SdkVisitorCustomDataSetVisitorCustomDatum {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], key)
            writer.writeString(RESPONSE_FIELDS[2], stringValue)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("key", "key", null, false, null), ResponseField.forString("stringValue", "stringValue", null, false, null))

            fun Mapper(): ResponseFieldMapper<AsVisitorCustomDataString> = ResponseFieldMapper.invoke { invoke(it) }

            operator fun invoke(reader: ResponseReader): AsVisitorCustomDataString = AsVisitorCustomDataString(reader.readString(RESPONSE_FIELDS[0])!!, reader.readString(RESPONSE_FIELDS[1])!!, reader.readString(RESPONSE_FIELDS[2])!!)
        }
    }

    /**
     * The GraphQL `Float` is carried as a Kotlin `Double`, so it is written with `writeDouble` and
     * read with `readDouble`.
     */
    data class AsVisitorCustomDataFloat(
            val __typename: String = "VisitorCustomDataFloat",
            val key: String,
            val floatValue: Double
    ) : SdkVisitorCustomDataSetVisitorCustomDatum {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], key)
            writer.writeDouble(RESPONSE_FIELDS[2], floatValue)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("key", "key", null, false, null), ResponseField.forDouble("floatValue", "floatValue", null, false, null))

            fun Mapper(): ResponseFieldMapper<AsVisitorCustomDataFloat> = ResponseFieldMapper.invoke { invoke(it) }

            operator fun invoke(reader: ResponseReader): AsVisitorCustomDataFloat = AsVisitorCustomDataFloat(reader.readString(RESPONSE_FIELDS[0])!!, reader.readString(RESPONSE_FIELDS[1])!!, reader.readDouble(RESPONSE_FIELDS[2])!!)
        }
    }

    /**
     * Boolean variant. `booleanValue` goes through `writeBoolean`/`readBoolean` under the same
     * three-field layout and non-null assertions.
     */
    data class AsVisitorCustomDataBoolean(
            val __typename: String = "VisitorCustomDataBoolean",
            val key: String,
            val booleanValue: Boolean
    ) : SdkVisitorCustomDataSetVisitorCustomDatum {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], key)
            writer.writeBoolean(RESPONSE_FIELDS[2], booleanValue)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("key", "key", null, false, null), ResponseField.forBoolean("booleanValue", "booleanValue", null, false, null))

            fun Mapper(): ResponseFieldMapper<AsVisitorCustomDataBoolean> = ResponseFieldMapper.invoke { invoke(it) }

            operator fun invoke(reader: ResponseReader): AsVisitorCustomDataBoolean = AsVisitorCustomDataBoolean(reader.readString(RESPONSE_FIELDS[0])!!, reader.readString(RESPONSE_FIELDS[1])!!, reader.readBoolean(RESPONSE_FIELDS[2])!!)
        }
    }

    /**
     * One item of the result list. The interface-level `__typename` is always present. Each
     * `as...` property is filled only when the item's concrete type matches that fragment's type
     * condition, and is null otherwise.
     */
    data class SdkVisitorCustomDataSet(
            val __typename: String = "VisitorCustomData",
            val asVisitorCustomDataInt: AsVisitorCustomDataInt?,
            val asVisitorCustomDataString: AsVisitorCustomDataString?,
            val asVisitorCustomDataFloat: AsVisitorCustomDataFloat?,
            val asVisitorCustomDataBoolean: AsVisitorCustomDataBoolean?
    ) {
        /**
         * Writes `__typename` first, then each variant. `?.marshaller()` passes null for every
         * variant that is absent, so only present fragments contribute fields.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeFragment(asVisitorCustomDataInt?.marshaller())
            writer.writeFragment(asVisitorCustomDataString?.marshaller())
            writer.writeFragment(asVisitorCustomDataFloat?.marshaller())
            writer.writeFragment(asVisitorCustomDataBoolean?.marshaller())
        }

        companion object {
            /**
             * Index 0 is the plain `__typename` string, and indexes 1 to 4 are fragment fields
             * keyed on `__typename`, each with one type condition. Their order must match the
             * reads in `invoke` and the order of the constructor parameters.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("VisitorCustomDataInt")))), ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("VisitorCustomDataString")))), ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("VisitorCustomDataFloat")))), ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("VisitorCustomDataBoolean")))))

            fun Mapper(): ResponseFieldMapper<SdkVisitorCustomDataSet> = ResponseFieldMapper.invoke { invoke(it) }

            /**
             * Reads `__typename` as required, then tries the four fragments in order. Each
             * `readFragment` result may be null, matching the nullable properties.
             */
            operator fun invoke(reader: ResponseReader): SdkVisitorCustomDataSet = SdkVisitorCustomDataSet(reader.readString(RESPONSE_FIELDS[0])!!, reader.readFragment(RESPONSE_FIELDS[1]) { reader -> AsVisitorCustomDataInt.invoke(reader) }, reader.readFragment(RESPONSE_FIELDS[2]) { reader -> AsVisitorCustomDataString.invoke(reader) }, reader.readFragment(RESPONSE_FIELDS[3]) { reader -> AsVisitorCustomDataFloat.invoke(reader) }, reader.readFragment(RESPONSE_FIELDS[4]) { reader -> AsVisitorCustomDataBoolean.invoke(reader) })
        }
    }

    /**
     * The list itself is nullable because the response field is declared nullable (the `true`
     * argument in `RESPONSE_FIELDS`). A missing or null list yields `Data(null)`.
     */
    data class Data(val sdkVisitorCustomDataSet: List<SdkVisitorCustomDataSet>?) : Operation.Data {
        /**
         * A null list is handed to `writeList` as is, and the `value?.` guard skips writing items
         * for it.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeList(RESPONSE_FIELDS[0], sdkVisitorCustomDataSet) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it.marshaller()) }
            }
        }

        companion object {
            /**
             * The argument map ties the field's `data` argument to the operation variable named
             * "datas". This lets the runtime resolve the argument from `variables()` when it
             * builds cache keys or normalizes the field.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList("sdkVisitorCustomDataSet", "sdkVisitorCustomDataSet", mapOf<String, Any>(Pair("data", mapOf<String, Any>(Pair("kind", "Variable"), Pair("variableName", "datas")))), true, null))

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { invoke(it) }

            /**
             * Reads each list element as an object mapped through `SdkVisitorCustomDataSet`. The
             * trailing `map { it!! }` requires every element to be non-null and throws on a null
             * element.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(reader.readList(RESPONSE_FIELDS[0]) { reader: ResponseReader.ListItemReader ->
                reader.readObject<SdkVisitorCustomDataSet> { reader: ResponseReader ->
                    SdkVisitorCustomDataSet.invoke(reader)
                }
            }?.map { it!! })
        }
    }

    companion object {
        /**
         * Constant identifier for this exact operation, sent when the document itself is left out.
         * It must change whenever `QUERY_DOCUMENT` changes.
         */
        const val OPERATION_ID: String = "e6347a0ea72abffeb2d19db0f80c52b90b0c3f855cf94a42c85665c00c938a6f"

        /**
         * The document's field names and inline fragments must match every `RESPONSE_FIELDS` array
         * above, or reads will not find their fields. It is minified once when the companion is
         * initialized.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                                         "mutation setVisitorCustomData(${'$'}datas: [VisitorCustomDataInput!]!) {\n" +
                                         "  sdkVisitorCustomDataSet(data: ${'$'}datas) {\n" +
                                         "    __typename\n" +
                                         "    ... on VisitorCustomDataInt {\n" +
                                         "      key\n" +
                                         "      intValue\n" +
                                         "    }\n" +
                                         "    ... on VisitorCustomDataString {\n" +
                                         "      key\n" +
                                         "      stringValue\n" +
                                         "    }\n" +
                                         "    ... on VisitorCustomDataFloat {\n" +
                                         "      key\n" +
                                         "      floatValue\n" +
                                         "    }\n" +
                                         "    ... on VisitorCustomDataBoolean {\n" +
                                         "      key\n" +
                                         "      booleanValue\n" +
                                         "    }\n" +
                                         "  }\n" +
                                         "}"
        )

        /**
         * Singleton name object. Its value matches the operation name declared in the mutation
         * text.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "setVisitorCustomData"
        }
    }
}
