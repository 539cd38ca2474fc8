/*
 * Maps an offer attachment, with a title, two URL scalars and a description, between a GraphQL
 * response and a Kotlin value. invoke reads a ResponseReader into the data class, Mapper exposes
 * it as a ResponseFieldMapper, and marshaller writes the fields back. Both sides share
 * RESPONSE_FIELDS by position, so adding or moving a field means changing the array, invoke,
 * marshaller and FRAGMENT_DEFINITION together.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.quavitro.conversation.sdk.type.CustomType

/**
 * OfferAttachment
 *
 * @property __typename  the name of the type
 * @property title  title of the offer
 * @property imageUrl  url of the offer image
 * @property url  url of the offer
 * @property description  description of the offer
 */
data class OfferAttachment(
  val `__typename`: String = "OfferAttachment",
  val title: String,
  val imageUrl: String,
  val url: String,
  val description: String
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], `__typename`)
      writer.writeString(RESPONSE_FIELDS[1], title)
      // Indexes 2 and 3 were both built with forCustomType for CustomType.URL, so imageUrl and url
      // each need the cast and writeCustom. Swapping their order here or in the array would write
      // each value under the other's name.
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, imageUrl)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, url)
      writer.writeString(RESPONSE_FIELDS[4], description)
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("title", "title", null, false, null),
      ResponseField.forCustomType("imageUrl", "imageUrl", null, false, CustomType.URL, null),
      ResponseField.forCustomType("url", "url", null, false, CustomType.URL, null),
      ResponseField.forString("description", "description", null, false, null)
    )

    /**
     * The selection set lists the same five response names as RESPONSE_FIELDS. Because __typename
     * is read from the response, the constructor default applies only when an instance is built by
     * hand.
     */
    val FRAGMENT_DEFINITION: String = """
    |fragment OfferAttachment on OfferAttachment {
    |  __typename
    |  title
    |  imageUrl
    |  url
    |  description
    |}
    """.trimMargin()

    operator fun invoke(reader: ResponseReader): OfferAttachment {
      return OfferAttachment(
        `__typename` = reader.readString(RESPONSE_FIELDS[0])!!,
        title = reader.readString(RESPONSE_FIELDS[1])!!,
        imageUrl = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!,
        url = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!,
        description = reader.readString(RESPONSE_FIELDS[4])!!
      )
    }

    fun Mapper(): ResponseFieldMapper<OfferAttachment> {
      return ResponseFieldMapper { invoke(it) }
    }
  }
}
