/*
 * Maps the ConversationMessageAttachmentImageLink GraphQL fragment, which has three non-null
 * fields, between an Apollo response and a Kotlin object. The companion's RESPONSE_FIELDS order
 * sets the indices that both invoke and marshaller use. The url field passes through the custom
 * scalar adapter for CustomType.URL and is held as a String.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.quavitro.conversation.sdk.type.CustomType

data class ConversationMessageAttachmentImageLink (
  val __typename: String = "ConversationMessageAttachmentImageLink",
  val url: String,
  val description: String
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast is needed because writeCustom accepts only a CustomTypeField, and the value is
      // encoded by the adapter registered for CustomType.URL.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, url)
      writer.writeString(RESPONSE_FIELDS[2], description)
    }

  companion object {
    val FRAGMENT_DEFINITION: String =
        """fragment ConversationMessageAttachmentImageLink on ConversationMessageAttachmentImageLink {
  				|  __typename
  				|  url
  				|  description
  				|}""".trimMargin()


    /**
     * The false argument marks each field as non-nullable; reordering entries would misalign the
     * indices used in invoke and marshaller.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("url", "url", null, false, CustomType.URL, null),
        ResponseField.forString("description", "description", null, false, null)
      )

    /**
     * Each !! throws if its field is absent or null; the URL adapter must yield a String, or
     * reading url fails.
     */
    operator fun invoke(reader: ResponseReader): ConversationMessageAttachmentImageLink = ConversationMessageAttachmentImageLink(
          reader.readString(RESPONSE_FIELDS[0])!!,
          reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
          reader.readString(RESPONSE_FIELDS[2])!!
        )

    fun Mapper(): ResponseFieldMapper<ConversationMessageAttachmentImageLink> = ResponseFieldMapper { responseReader ->
        invoke(responseReader)
      }
  }
}
