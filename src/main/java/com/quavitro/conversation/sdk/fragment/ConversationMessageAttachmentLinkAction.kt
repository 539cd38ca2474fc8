/*
 * Models a GraphQL fragment of three non-null strings and converts it to and from Apollo response
 * readers and writers. Both directions index the shared RESPONSE_FIELDS array by position, so
 * marshaller and invoke must agree on field order.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.quavitro.conversation.sdk.type.CustomType

data class ConversationMessageAttachmentLinkAction (
    val __typename: String = "ConversationMessageAttachmentLinkAction",
    val url: String,
    val title: String

) : GraphqlFragment {
    override fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Index 1 is declared with forCustomType, which is why this cast holds; url travels as
            // the URL custom scalar.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, url)
            writer.writeString(RESPONSE_FIELDS[2], title)
        }
    }
    
    companion object {
        /**
         * Positions are fixed: 0 is __typename, 1 url, 2 title; reordering breaks both marshaller
         * and invoke.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("url", "url", null, false, CustomType.URL, null),
            ResponseField.forString("title", "title", null, false, null)
        )
        val FRAGMENT_DEFINITION: String = "fragment ConversationMessageAttachmentLinkAction on ConversationMessageAttachmentLinkAction {\n" +
                "  __typename\n" +
                "  url\n" +
                "  title\n" +
                "}"
        
        /**
         * Each read uses !!, so a missing or null field throws NullPointerException rather than
         * building a partial object.
         */
        operator fun invoke(reader: ResponseReader): ConversationMessageAttachmentLinkAction {
            return ConversationMessageAttachmentLinkAction(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                url = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                title = reader.readString(RESPONSE_FIELDS[2])!!
            )
        }
        
        /**
         * Wraps invoke so Apollo can build this fragment from a reader.
         */
        fun Mapper(): ResponseFieldMapper<ConversationMessageAttachmentLinkAction> {
            return ResponseFieldMapper.invoke { reader ->
                invoke(reader)
            }
        }
    }
}
