/*
 * Converts a system message attachment between GraphQL response data and Kotlin objects. Reading
 * takes the required __typename string first, then hands the same reader to Fragments, which tries
 * two type-conditioned fragment reads; a fragment whose condition does not name the response's
 * type is left null. Writing goes the other way, emitting __typename and then each fragment's
 * marshaller. The Mapper functions wrap the invoke readers as ResponseFieldMapper instances.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class SystemConversationMessageAttachment(
  val __typename: String = "SystemConversationMessageAttachment",
  val fragments: Fragments
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragment fields go to the same writer, so they sit beside __typename in one object rather
      // than under a key of their own.
      fragments.marshaller().marshal(it)
    }
  }

  data class Fragments(
    val automaticMessageSentSystemAttachment: AutomaticMessageSentSystemAttachment?,
    val unsupportedSystemMessageAttachment: UnsupportedSystemMessageAttachment?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeFragment(automaticMessageSentSystemAttachment?.marshaller())
        writer.writeFragment(unsupportedSystemMessageAttachment?.marshaller())
      }
    }

    companion object {
      /**
       * Both entries use the key __typename and differ only in their type condition. Index 0
       * belongs to the automatic-message fragment and index 1 to the unsupported one, matching the
       * reads below.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("AutomaticMessageSentSystemAttachment")))),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("UnsupportedSystemMessageAttachment"))))
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        val automaticMessageSentSystemAttachment = reader.readFragment<AutomaticMessageSentSystemAttachment>(RESPONSE_FIELDS[0]) { reader ->
          AutomaticMessageSentSystemAttachment(reader)
        }
        val unsupportedSystemMessageAttachment = reader.readFragment<UnsupportedSystemMessageAttachment>(RESPONSE_FIELDS[1]) { reader ->
          UnsupportedSystemMessageAttachment(reader)
        }
        // Typically at most one property is non-null, the one whose type condition matched.
        return Fragments(automaticMessageSentSystemAttachment, unsupportedSystemMessageAttachment)
      }

      fun Mapper(): ResponseFieldMapper<Fragments> {
        return ResponseFieldMapper { invoke(it) }
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
    )

    /**
     * Fragment text for the query; its two spreads line up with the two Fragments properties.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment SystemConversationMessageAttachment on SystemConversationMessageAttachment {\n" +
        "  __typename\n"                                                                       +
        "  ...AutomaticMessageSentSystemAttachment\n"                                          +
        "  ...UnsupportedSystemMessageAttachment\n"                                            +
        "}"

    operator fun invoke(reader: ResponseReader): SystemConversationMessageAttachment {
      // The !! throws if __typename is absent, since the field is declared non-null.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Fragments reads from the same reader, so both fragments see the same object fields as
      // __typename.
      val fragments = Fragments(reader)
      return SystemConversationMessageAttachment(__typename, fragments)
    }

    fun Mapper(): ResponseFieldMapper<SystemConversationMessageAttachment> {
      return ResponseFieldMapper { invoke(it) }
    }
  }
}
