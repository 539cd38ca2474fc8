/*
 * Converts a product offer attachment between GraphQL response data and Kotlin data classes, using
 * the Apollo Android runtime. Reading starts at the companion invoke(reader), which reads fields
 * in RESPONSE_FIELDS order and builds nested Image and Action objects; each of these reads its
 * __typename and then hands the same reader to its Fragments holder. Writing mirrors this:
 * marshaller() writes the same field descriptors, and the nested classes write __typename before
 * delegating to their Fragments marshaller. The reader, the writer and FRAGMENT_DEFINITION are
 * tied together by RESPONSE_FIELDS indexes, so adding or reordering a field means changing all of
 * them.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class ProductOfferAttachment(
  val __typename: String = "ProductOfferAttachment",
  val image: Image?,
  val title: String,
  val priceText: String,
  val offerPriceText: String?,
  val optionalDescription: String?,
  val isAvailable: Boolean,
  val actions: List<Action>
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // image is nullable, so a missing image hands a null marshaller to writeObject instead of a
    // nested object.
    writer.writeObject(RESPONSE_FIELDS[1], image?.marshaller())
    writer.writeString(RESPONSE_FIELDS[2], title)
    writer.writeString(RESPONSE_FIELDS[3], priceText)
    writer.writeString(RESPONSE_FIELDS[4], offerPriceText)
    writer.writeString(RESPONSE_FIELDS[5], optionalDescription)
    writer.writeBoolean(RESPONSE_FIELDS[6], isAvailable)
    // The value?. guard covers the lambda's nullable list parameter. Each action writes itself as
    // one list item through its own marshaller.
    writer.writeList(RESPONSE_FIELDS[7], actions) { value, listItemWriter ->
      value?.forEach { listItemWriter.writeObject(it.marshaller()) }
    }
  }

  data class Image(
    val __typename: String = "ConversationMessageAttachmentImageLink",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment writes into the same writer, so its fields sit beside __typename inside the
      // image object rather than one level deeper.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): Image {
        // The `!!` throws NullPointerException when the image object has no __typename.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from this same reader, so the spread fragment's fields are taken from
        // the image object itself.
        val fragments =
            Fragments(reader)
        return Image(__typename, fragments)
      }
      fun Mapper(): ResponseFieldMapper<Image> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }

    data class Fragments(
      val conversationMessageAttachmentImageLink: ConversationMessageAttachmentImageLink
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(conversationMessageAttachmentImageLink.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        operator fun invoke(reader: ResponseReader): Fragments {
          // This spread has no type condition. The `!!` makes a missing image-link fragment throw
          // rather than produce an Image without one.
          val conversationMessageAttachmentImageLink =

            reader.readFragment<ConversationMessageAttachmentImageLink>(RESPONSE_FIELDS[0]) {
              ConversationMessageAttachmentImageLink(it)
            }!!
          return Fragments(conversationMessageAttachmentImageLink)
        }
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          invoke(reader)
        }
      }
    }
  }

  data class Action(
    val __typename: String = "ConversationMessageAttachmentAction",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): Action {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments =
            Fragments(reader)
        return Action(__typename, fragments)
      }
      fun Mapper(): ResponseFieldMapper<Action> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }

    /**
     * The field is nullable, unlike Image.Fragments, because this spread is read only for one
     * concrete action type.
     */
    data class Fragments(
      val conversationMessageAttachmentLinkAction: ConversationMessageAttachmentLinkAction?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(conversationMessageAttachmentLinkAction?.marshaller())
      }

      companion object {
        /**
         * The type condition limits this fragment to actions whose __typename is
         * ConversationMessageAttachmentLinkAction. For any other action type the read yields null,
         * and the Action is still built.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("ConversationMessageAttachmentLinkAction"))
                ))
            )

        operator fun invoke(reader: ResponseReader): Fragments {
          val conversationMessageAttachmentLinkAction =

            reader.readFragment<ConversationMessageAttachmentLinkAction>(RESPONSE_FIELDS[0]) {
              ConversationMessageAttachmentLinkAction(it)
            }
          return Fragments(conversationMessageAttachmentLinkAction)
        }
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          invoke(reader)
        }
      }
    }
  }

  companion object {
    /**
     * The query text the fields below must match. The line "optionalDescription :description"
     * aliases the schema field description to the response key optionalDescription, which is why
     * RESPONSE_FIELDS[5] pairs those two names.
     */
    val FRAGMENT_DEFINITION: String = "fragment ProductOfferAttachment on ProductOfferAttachment {\n" +
        "  __typename\n" +
        "  image {\n" +
        "    __typename\n" +
        "    ...ConversationMessageAttachmentImageLink\n" +
        "  }\n" +
        "  title\n" +
        "  priceText\n" +
        "  offerPriceText\n" +
        "  optionalDescription :description\n" +
        "  isAvailable\n" +
        "  actions {\n" +
        "    __typename\n" +
        "    ...ConversationMessageAttachmentLinkAction\n" +
        "  }\n" +
        "}"

    /**
     * Arguments are response name, schema field name, arguments, optional flag and conditions.
     * Only image, offerPriceText and optionalDescription are optional, and only these are read
     * without `!!` in invoke.
     */
    private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("image", "image", null, true, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forString("priceText", "priceText", null, false, null),
        ResponseField.forString("offerPriceText", "offerPriceText", null, true, null),
        ResponseField.forString("optionalDescription", "description", null, true, null),
        ResponseField.forBoolean("isAvailable", "isAvailable", null, false, null),
        ResponseField.forList("actions", "actions", null, false, null)
        )
    operator fun invoke(reader: ResponseReader): ProductOfferAttachment {
      // Each required field uses `!!`, so a null there throws NullPointerException instead of
      // building a partial object.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val image = reader.readObject<Image>(RESPONSE_FIELDS[1]) { reader ->
        Image(reader)
      }
      val title = reader.readString(RESPONSE_FIELDS[2])!!
      val priceText = reader.readString(RESPONSE_FIELDS[3])!!
      val offerPriceText = reader.readString(RESPONSE_FIELDS[4])
      val optionalDescription = reader.readString(RESPONSE_FIELDS[5])
      val isAvailable = reader.readBoolean(RESPONSE_FIELDS[6])!!
      // Each list item is read as an Action object. The first `!!` throws if actions is absent.
      // The map { it!! } fails the whole read on any null item, so a two-item list whose second
      // item is null throws rather than returning one action.
      val actions = reader.readList<Action>(RESPONSE_FIELDS[7]) { reader ->
          reader.readObject<Action> { reader ->
            Action(reader)
          }
        }!!.map { it!! }

      return ProductOfferAttachment(
        __typename = __typename,
        image = image,
        title = title,
        priceText = priceText,
        offerPriceText = offerPriceText,
        optionalDescription = optionalDescription,
        isAvailable = isAvailable,
        actions = actions
      )
    }
    /**
     * Wraps invoke for Apollo APIs that take a ResponseFieldMapper rather than calling invoke
     * directly.
     */
    fun Mapper(): ResponseFieldMapper<ProductOfferAttachment> = ResponseFieldMapper { reader ->
      invoke(reader)
    }
  }
}
