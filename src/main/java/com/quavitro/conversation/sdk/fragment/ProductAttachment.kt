/*
 * Converts a GraphQL product attachment fragment between Apollo's response reader and writer and
 * an immutable data class. The companion's RESPONSE_FIELDS array is shared by both directions:
 * invoke reads it and the marshaller writes it, each by index, so its order must match the
 * constructor parameters and the write calls. Mapper wraps invoke for Apollo's parsing, and
 * FRAGMENT_DEFINITION holds the selection these fields mirror.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.quavitro.conversation.sdk.type.CustomType

data class ProductAttachment(
  val __typename: String = "ProductAttachment",
  val title: String,
  val productUrl: String,
  val isAvailable: Boolean,
  val imageUrl: String,
  val priceText: String,
  val promotionPriceText: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], title)
    // productUrl and imageUrl are URL custom scalars, so their field must be cast to
    // CustomTypeField before they can be written.
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, productUrl)
    writer.writeBoolean(RESPONSE_FIELDS[3], isAvailable)
    writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, imageUrl)
    writer.writeString(RESPONSE_FIELDS[5], priceText)
    // promotionPriceText is the only field declared optional, so a null value is passed to the
    // writer unchanged.
    writer.writeString(RESPONSE_FIELDS[6], promotionPriceText)
  }

  companion object {
    /**
     * Entries at index 2 and 4 are custom-type fields and are cast in both directions, so
     * reordering this array breaks both reading and writing.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("title", "title", null, false, null),
      ResponseField.forCustomType("productUrl", "productUrl", null, false,
          CustomType.URL, null),
      ResponseField.forBoolean("isAvailable", "isAvailable", null, false, null),
      ResponseField.forCustomType("imageUrl", "imageUrl", null, false,
          CustomType.URL, null),
      ResponseField.forString("priceText", "priceText", null, false, null),
      ResponseField.forString("promotionPriceText", "promotionPriceText", null, true, null)
    )

    val FRAGMENT_DEFINITION: String =
        "fragment ProductAttachment on ProductAttachment {\n"+
        "  __typename\n"+
        "  title\n"+
        "  productUrl\n"+
        "  isAvailable\n"+
        "  imageUrl\n"+
        "  priceText\n"+
        "  promotionPriceText\n"+
        "}"

    /**
     * Each required field is asserted with !!, so a missing value throws instead of building a
     * partial object. Only index 6 may come back null.
     */
    operator fun invoke(reader: ResponseReader): ProductAttachment {
      return ProductAttachment(
        reader.readString(RESPONSE_FIELDS[0])!!,
        reader.readString(RESPONSE_FIELDS[1])!!,
        reader.readCustomType<String>(RESPONSE_FIELDS[2] as
            ResponseField.CustomTypeField)!!,
        reader.readBoolean(RESPONSE_FIELDS[3])!!,
        reader.readCustomType<String>(RESPONSE_FIELDS[4] as
            ResponseField.CustomTypeField)!!,
        reader.readString(RESPONSE_FIELDS[5])!!,
        reader.readString(RESPONSE_FIELDS[6])
      )
    }

    /**
     * Delegates each reader to invoke, so parsing rules live in one place.
     */
    fun Mapper(): ResponseFieldMapper<ProductAttachment> = ResponseFieldMapper { invoke(it) }
  }
}
