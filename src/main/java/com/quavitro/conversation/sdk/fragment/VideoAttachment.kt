/*
 * Converts a GraphQL video fragment with a type name, a URL and a description to and from a Kotlin
 * value. The companion's invoke reads all three fields from a ResponseReader and marshaller writes
 * them back in the same order. The URL travels as the schema's URL custom type but is held as a
 * plain String in Kotlin.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.quavitro.conversation.sdk.type.CustomType

data class VideoAttachment(
  val __typename: String = "VideoAttachment",
  val url: String,
  val description: String
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast is required because RESPONSE_FIELDS is typed as plain ResponseField, while
      // writeCustom accepts only a CustomTypeField. Index 1 is the entry created by forCustomType.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, url)
      writer.writeString(RESPONSE_FIELDS[2], description)
    }
  }

  companion object {
    /**
     * Order matters: 0 is the type name, 1 the URL and 2 the description, and all three are
     * non-optional.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("url", "url", null, false, CustomType.URL, null),
      ResponseField.forString("description", "description", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = """
        |fragment VideoAttachment on VideoAttachment {
        |  __typename
        |  url
        |  description
        |}
        """.trimMargin()

    operator fun invoke(reader: ResponseReader): VideoAttachment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // The URL is read through the custom-type path with String as the target type. Because the
      // field is required, !! makes a null value throw.
      val url = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val description = reader.readString(RESPONSE_FIELDS[2])!!
      return VideoAttachment(
        __typename,
        url,
        description
      )
    }

    /**
     * Wraps invoke so that callers expecting a ResponseFieldMapper can parse this fragment.
     */
    fun Mapper(): ResponseFieldMapper<VideoAttachment> = ResponseFieldMapper { invoke(it) }
  }
}
