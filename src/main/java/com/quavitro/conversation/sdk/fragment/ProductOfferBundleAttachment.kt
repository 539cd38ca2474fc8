/*
 * Converts the ProductOfferBundleAttachment GraphQL fragment between Apollo response readers and
 * writers and Kotlin data classes. Reading starts at the outer companion invoke, which reads
 * __typename and then the productOffers list. It builds each ProductOffer from that offer's own
 * __typename plus a Fragments holder that parses the spread ProductOfferAttachment. Writing runs
 * the same path through the marshallers. Each companion's RESPONSE_FIELDS array is shared by
 * reading and writing, so the indexes used on both sides must stay in step.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ProductOfferBundleAttachment(
  val __typename: String = "ProductOfferBundleAttachment",
  val productOffers: List<ProductOffer>
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // Each offer is written as a list item object through its own marshaller; when the list value
    // is null, no items are written.
    writer.writeList(RESPONSE_FIELDS[1], productOffers) { value, listItemWriter ->
        value?.forEach { it.marshaller().let { listItemWriter.writeObject(it) } }
     }
  }

  data class ProductOffer(
    val __typename: String = "ProductOfferAttachment",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The attachment's fields go into this same writer, next to __typename, rather than under a
      // separate key.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val productOfferAttachment: ProductOfferAttachment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(productOfferAttachment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads the spread ProductOfferAttachment from the current object's reader; a null result
         * throws through !!, so the attachment must be present.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val productOfferAttachment =
            reader.readFragment<ProductOfferAttachment>(RESPONSE_FIELDS[0]) { reader ->
                ProductOfferAttachment(reader) }!!

          return Fragments(productOfferAttachment = productOfferAttachment)
        }

        fun Mapper() = ResponseFieldMapper { reader -> invoke(reader) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): ProductOffer {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Uses the same reader as __typename because the spread fields sit at the same level of
        // the offer object.
        val fragments = Fragments(reader)

        return ProductOffer(__typename = __typename,
            fragments = fragments)
      }

      fun Mapper() = ResponseFieldMapper { reader -> invoke(reader) }
    }
  }

  companion object {
    val FRAGMENT_DEFINITION: String =
        "fragment ProductOfferBundleAttachment on ProductOfferBundleAttachment {\n  __typename\n  productOffers {\n    __typename\n    ...ProductOfferAttachment\n  }\n}"

    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forList("productOffers", "productOffers", null, false, null)
    )

    operator fun invoke(reader: ResponseReader): ProductOfferBundleAttachment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // A missing list or any null element throws through the !! calls, so productOffers never
      // holds nulls.
      val productOffers = reader.readList<ProductOffer>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<ProductOffer>() { reader ->
          ProductOffer(reader)
        }
       }!!.map{ it!! }

      return ProductOfferBundleAttachment(__typename = __typename,
          productOffers = productOffers)
    }

    fun Mapper() = ResponseFieldMapper { reader -> invoke(reader) }
  }
}
