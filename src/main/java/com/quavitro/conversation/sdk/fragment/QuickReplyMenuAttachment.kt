/*
 * Converts a GraphQL fragment holding a message and a list of string choices between Apollo
 * response readers and writers and an immutable data class. The marshaller and the reader both
 * look up fields by position in the shared RESPONSE_FIELDS array, so their indexes must stay
 * aligned.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class QuickReplyMenuAttachment(
    val __typename: String = "QuickReplyMenuAttachment",
    val message: String,
    val choices: List<String>
) : GraphqlFragment {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], message)
        // Each choice is written as its own list item, and a null list writes no items.
        writer.writeList(RESPONSE_FIELDS[2], choices) { list, listItemWriter ->
            list?.forEach { listItemWriter.writeString(it) }
        }
    }

    companion object {
        /**
         * The order here fixes the indexes 0 to 2 used in the marshaller and in invoke.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString(
            "__typename",
            "__typename", null, false, null),
            ResponseField.forString("message", "message", null, false, null),
            ResponseField.forList("choices", "choices", null, false, null))

        val FRAGMENT_DEFINITION: String = "fragment QuickReplyMenuAttachment on QuickReplyMenuAttachment {\n  __typename\n  message\n  choices\n}"

        /**
         * Every read is asserted non-null, so a missing typename, message, list or list item
         * throws NullPointerException.
         */
        operator fun invoke(reader: ResponseReader): QuickReplyMenuAttachment = reader.run {
            QuickReplyMenuAttachment(
                __typename = readString(RESPONSE_FIELDS[0])!!,
                message = readString(RESPONSE_FIELDS[1])!!,
                choices = readList<String>(RESPONSE_FIELDS[2]) { listItemReader ->
                    listItemReader.readString()
                }!!.map { it!! }
            )
        }

        /**
         * Wraps invoke in a mapper so Apollo can build this fragment from a response.
         */
        fun Mapper(): ResponseFieldMapper<QuickReplyMenuAttachment> = ResponseFieldMapper { invoke(it) }
    }
}
