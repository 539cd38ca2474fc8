/*
 * Maps a link attachment between a GraphQL response and a Kotlin value. invoke builds it from a
 * ResponseReader, Mapper wraps invoke for callers that take a ResponseFieldMapper, and marshaller
 * writes it back out. Reads and writes both reach RESPONSE_FIELDS by index, so its order must
 * match the positions used in invoke and marshaller.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.quavitro.conversation.sdk.type.CustomType

/**
 * LinkAttachment
 *
 * @property __typename the name of the type
 * @property url url of the link
 * @property title title of the link
 */
data class LinkAttachment(
    val `__typename`: String = "LinkAttachment",
    val url: String,
    val title: String
) : GraphqlFragment {
    override fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], `__typename`)
            // Here index 1 is the url custom scalar, while in ImageAttachment url sits last. The
            // cast only holds because this slot was built with forCustomType.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, url)
            writer.writeString(RESPONSE_FIELDS[2], title)
        }
    }

    companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("url", "url", null, false, CustomType.URL, null),
            ResponseField.forString("title", "title", null, false, null)
        )

        val FRAGMENT_DEFINITION: String = """
            |fragment LinkAttachment on LinkAttachment {
            |  __typename
            |  url
            |  title
            |}
        """.trimMargin()

        /**
         * A null from the reader for any of the three fields fails at its !!, since every
         * descriptor is declared non-null.
         */
        operator fun invoke(reader: ResponseReader): LinkAttachment {
            return LinkAttachment(
                `__typename` = reader.readString(RESPONSE_FIELDS[0])!!,
                url = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                title = reader.readString(RESPONSE_FIELDS[2])!!
            )
        }

        fun Mapper(): ResponseFieldMapper<LinkAttachment> {
            return ResponseFieldMapper { invoke(it) }
        }
    }
}
