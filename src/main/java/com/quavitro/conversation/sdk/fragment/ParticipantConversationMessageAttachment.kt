/*
 * Converts a GraphQL fragment on ConversationMessageAttachment between Apollo's response reader
 * and writer and Kotlin objects. Reading enters through the companion invoke, which takes the
 * required __typename and then hands the same reader to Fragments. Fragments tries each of the
 * twelve attachment fragments under its own type condition, and any fragment whose condition does
 * not fit the response's type stays null. Writing mirrors this order: marshaller emits __typename,
 * then Fragments emits each fragment it holds. The Mapper functions wrap the invoke operators for
 * Apollo calls that take a ResponseFieldMapper.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * The default __typename only applies when an instance is built by hand; the reader path always
 * passes the value taken from the response.
 */
data class ParticipantConversationMessageAttachment(
  val __typename: String = "ConversationMessageAttachment",
  val fragments: Fragments
) : GraphqlFragment {
  
  /**
   * Writes the typename before the fragment data, so the output follows the same order in which
   * invoke reads the fields.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)

    // Fragment fields are written into the same writer rather than a nested object, because a
    // spread fragment merges its fields into the parent selection.
    fragments.marshaller().marshal(writer)
  }
  
  /**
   * One nullable slot per concrete attachment type. A response can fill a slot only if its
   * __typename meets that slot's type condition.
   */
  data class Fragments(
    val cardAttachment: CardAttachment?,
    val cardBundleAttachment: CardBundleAttachment?,
    val fileAttachment: FileAttachment?,
    val fileBundleAttachment: FileBundleAttachment?,
    val imageAttachment: ImageAttachment?,
    val linkAttachment: LinkAttachment?,
    val offerAttachment: OfferAttachment?,
    val productAttachment: ProductAttachment?,
    val productOfferAttachment: ProductOfferAttachment?,
    val productOfferBundleAttachment: ProductOfferBundleAttachment?,
    val quickReplyMenuAttachment: QuickReplyMenuAttachment?,
    val unsupportedAttachment: UnsupportedAttachment?
  ) {
    /**
     * Writes the fragments in declaration order. The safe call passes null for an absent fragment,
     * so only fragments that were actually read contribute output.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(cardAttachment?.marshaller())

      writer.writeFragment(cardBundleAttachment?.marshaller())

      writer.writeFragment(fileAttachment?.marshaller())

      writer.writeFragment(fileBundleAttachment?.marshaller())

      writer.writeFragment(imageAttachment?.marshaller())

      writer.writeFragment(linkAttachment?.marshaller())

      writer.writeFragment(offerAttachment?.marshaller())

      writer.writeFragment(productAttachment?.marshaller())

      writer.writeFragment(productOfferAttachment?.marshaller())

      writer.writeFragment(productOfferBundleAttachment?.marshaller())

      writer.writeFragment(quickReplyMenuAttachment?.marshaller())

      writer.writeFragment(unsupportedAttachment?.marshaller())
    }
    
    companion object {
      /**
       * Each entry is positional. Index 0 guards CardAttachment and index 11 guards
       * UnsupportedAttachment, and invoke reads the entries by these same indices. Reordering or
       * inserting an entry here without updating invoke would attach the wrong type condition to a
       * property.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("CardAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("CardBundleAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("FileAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("FileBundleAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("ImageAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("LinkAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("OfferAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("ProductAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("ProductOfferAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("ProductOfferBundleAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("QuickReplyMenuAttachment")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("UnsupportedAttachment"))))
      )
      
      /**
       * Reads all twelve fragments from one reader in array order. For example, a response whose
       * type meets only the condition at index 4 yields an imageAttachment, while the other eleven
       * properties remain null.
       */
      operator fun invoke(reader: ResponseReader): Fragments = Fragments(
        cardAttachment = reader.readFragment<CardAttachment>(RESPONSE_FIELDS[0]) { reader ->
          CardAttachment(reader) 
        },

        cardBundleAttachment = reader.readFragment<CardBundleAttachment>(RESPONSE_FIELDS[1]) { reader ->
          CardBundleAttachment(reader) 
        },

        fileAttachment = reader.readFragment<FileAttachment>(RESPONSE_FIELDS[2]) { reader ->
          FileAttachment(reader) 
        },

        fileBundleAttachment = reader.readFragment<FileBundleAttachment>(RESPONSE_FIELDS[3]) { reader ->
          FileBundleAttachment(reader) 
        },

        imageAttachment = reader.readFragment<ImageAttachment>(RESPONSE_FIELDS[4]) { reader ->
          ImageAttachment(reader) 
        },

        linkAttachment = reader.readFragment<LinkAttachment>(RESPONSE_FIELDS[5]) { reader ->
          LinkAttachment(reader) 
        },

        offerAttachment = reader.readFragment<OfferAttachment>(RESPONSE_FIELDS[6]) { reader ->
          OfferAttachment(reader) 
        },

        productAttachment = reader.readFragment<ProductAttachment>(RESPONSE_FIELDS[7]) { reader ->
          ProductAttachment(reader) 
        },

        productOfferAttachment = reader.readFragment<ProductOfferAttachment>(RESPONSE_FIELDS[8]) { reader ->
          ProductOfferAttachment(reader) 
        },

        productOfferBundleAttachment = reader.readFragment<ProductOfferBundleAttachment>(RESPONSE_FIELDS[9]) { reader ->
          ProductOfferBundleAttachment(reader) 
        },

        quickReplyMenuAttachment = reader.readFragment<QuickReplyMenuAttachment>(RESPONSE_FIELDS[10]) { reader ->
          QuickReplyMenuAttachment(reader) 
        },

        unsupportedAttachment = reader.readFragment<UnsupportedAttachment>(RESPONSE_FIELDS[11]) { reader ->
          UnsupportedAttachment(reader) 
        }
      )
      
      /**
       * Lets Apollo build Fragments from a reader without calling the invoke operator directly.
       */
      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { responseReader ->
        Fragments(responseReader)
      }
    }
  }
  
  companion object {
    /**
     * GraphQL text of this fragment. trimMargin strips the leading whitespace and the '|' from
     * each line, so the result starts every line at its real indentation.
     */
    val FRAGMENT_DEFINITION: String = """fragment ParticipantConversationMessageAttachment on ConversationMessageAttachment {
        |  __typename
        |  ...CardAttachment
        |  ...CardBundleAttachment
        |  ...FileAttachment
        |  ...FileBundleAttachment
        |  ...ImageAttachment
        |  ...LinkAttachment
        |  ...OfferAttachment
        |  ...ProductAttachment
        |  ...ProductOfferAttachment
        |  ...ProductOfferBundleAttachment
        |  ...QuickReplyMenuAttachment
        |  ...UnsupportedAttachment
        |}""".trimMargin()
    
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
    )
    
    /**
     * The !! throws a NullPointerException when the response has no __typename. The field is
     * declared non-optional, so a missing value is treated as an error rather than defaulting.
     * Fragments is read only after __typename has succeeded.
     */
    operator fun invoke(reader: ResponseReader): ParticipantConversationMessageAttachment =
        ParticipantConversationMessageAttachment(
      __typename = reader.readString(RESPONSE_FIELDS[0])!!,
      fragments = Fragments(reader)
    )
    
    /**
     * Wraps the invoke operator in a ResponseFieldMapper, so callers that take a mapper can parse
     * this fragment.
     */
    fun Mapper(): ResponseFieldMapper<ParticipantConversationMessageAttachment> =
        ResponseFieldMapper.invoke { responseReader ->
      ParticipantConversationMessageAttachment(responseReader)
    }
  }
}
