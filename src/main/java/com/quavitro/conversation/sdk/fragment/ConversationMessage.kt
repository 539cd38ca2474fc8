/*
 * Models the ConversationMessage GraphQL fragment for Apollo, turning a response into an object
 * and back. Reading takes the non-null __typename first, then hands the same reader to Fragments,
 * which tries each of two type-conditioned fragments. A fragment whose type condition does not
 * match the response's __typename comes back null. Marshalling follows the same order: it writes
 * __typename, then whichever fragment objects are present.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ConversationMessage (
  val __typename: String = "ConversationMessage",
  val fragments: Fragments
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

  data class Fragments (
    val participantConversationMessage: ParticipantConversationMessage?,
    val systemMessage: SystemMessage?
  ) {
    /**
     * Both fragments are always passed to writeFragment; an absent fragment gives a null
     * marshaller argument rather than being skipped here.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(participantConversationMessage?.marshaller())
        writer.writeFragment(systemMessage?.marshaller())
      }

    companion object {
      /**
       * Index 0 is gated on ParticipantConversationMessage and index 1 on SystemMessage, and
       * invoke relies on that order.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ParticipantConversationMessage")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("SystemMessage"))))
        )

      /**
       * Both reads use the one reader, so for a SystemMessage response the first fragment is
       * expected to be null and the second filled.
       */
      operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            reader.readFragment<ParticipantConversationMessage>(RESPONSE_FIELDS[0]) { reader -> ParticipantConversationMessage.invoke(reader) },
            reader.readFragment<SystemMessage>(RESPONSE_FIELDS[1]) { reader -> SystemMessage.invoke(reader) }
          )

      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments.invoke(it)
        }
    }
  }

  companion object {
    val FRAGMENT_DEFINITION: String =
        """fragment ConversationMessage on ConversationMessage {
  				|  __typename
  				|  ...ParticipantConversationMessage
  				|  ...SystemMessage
  				|}""".trimMargin()


    /**
     * Both entries describe __typename, but only index 0 is read or written in this class.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

    /**
     * The !! throws if __typename is missing or null, matching its non-nullable declaration.
     */
    operator fun invoke(reader: ResponseReader): ConversationMessage = ConversationMessage(
          reader.readString(RESPONSE_FIELDS[0])!!,
          Fragments.invoke(reader)
        )

    fun Mapper(): ResponseFieldMapper<ConversationMessage> = ResponseFieldMapper { responseReader ->
        invoke(responseReader)
      }
  }
}
