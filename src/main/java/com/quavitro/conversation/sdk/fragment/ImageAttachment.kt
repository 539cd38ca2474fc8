/*
 * Maps an image attachment between a GraphQL response and a Kotlin value. The companion's invoke
 * reads four non-null fields from a ResponseReader, and Mapper hands that to callers that expect a
 * ResponseFieldMapper. marshaller writes the same four fields back out. Both directions index the
 * shared RESPONSE_FIELDS array, so its order, the reader calls and the writer calls must stay
 * aligned with each other and with the names in FRAGMENT_DEFINITION.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.quavitro.conversation.sdk.type.CustomType

/**
 * ImageAttachment
 *
 * @property __typename  the name of the type
 * @property fileName  the name of the file
 * @property mimeType  mime type of the file
 * @property url  url of the attachment
 */
data class ImageAttachment(
  val `__typename`: String = "ImageAttachment",
  val fileName: String,
    val mimeType: String,
  val url: String
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], `__typename`)
      writer.writeString(RESPONSE_FIELDS[1], fileName)
      writer.writeString(RESPONSE_FIELDS[2], mimeType)
      // The url is a CustomType.URL scalar, so the descriptor is cast to CustomTypeField and
      // written with writeCustom instead of writeString.
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, url)
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("fileName", "fileName", null, false, null),
        ResponseField.forString("mimeType", "mimeType", null, false, null),
      ResponseField.forCustomType("url", "url", null, false, CustomType.URL, null)
    )

    val FRAGMENT_DEFINITION: String = """
    |fragment ImageAttachment on ImageAttachment {
    |  __typename
    |  fileName
    |  mimeType
    |  url
    |}
    """.trimMargin()

    /**
     * Each !! throws a NullPointerException when the reader returns null, matching the descriptors
     * declared non-optional.
     */
    operator fun invoke(reader: ResponseReader): ImageAttachment {
      return ImageAttachment(
        `__typename` = reader.readString(RESPONSE_FIELDS[0])!!,
        fileName = reader.readString(RESPONSE_FIELDS[1])!!,
          mimeType = reader.readString(RESPONSE_FIELDS[2])!!,
        url = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
      )
    }

    fun Mapper(): ResponseFieldMapper<ImageAttachment> {
      return ResponseFieldMapper { invoke(it) }
    }
  }
}
