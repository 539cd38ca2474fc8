/*
 * Converts one GraphQL fragment result between a ResponseReader and typed data classes, and writes
 * it back through a ResponseFieldMarshaller. Reading starts at the outer invoke, which reads
 * __typename and text and then descends into the nullable participant object. Participant reads
 * its own __typename and hands the same reader to Fragments, which reads the embedded
 * ConversationParticipant fragment. Each marshaller writes the same fields in the same order as
 * the matching invoke reads them. Each level picks entries from its RESPONSE_FIELDS array by
 * position, so reading and writing both depend on that order.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class AutomaticMessageSentSystemAttachment(
  val __typename: String = "AutomaticMessageSentSystemAttachment",
  val text: String,
  val participant: Participant?
) : GraphqlFragment {
  data class Participant(
    val __typename: String = "ConversationParticipant",
    val fragments: Fragments
  ) {
    data class Fragments(
      val conversationParticipant: ConversationParticipant
    ) {

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
        
        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! throws NullPointerException when the reader yields no ConversationParticipant,
          // so a missing fragment makes the whole attachment fail to parse.
          val conversationParticipant =
              reader.readFragment<ConversationParticipant>(RESPONSE_FIELDS[0]) {
                ConversationParticipant.invoke(it)
              }!!
          return Fragments(conversationParticipant
          )
        }
        
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { responseReader ->
          Fragments.invoke(responseReader)
        }
      }
      
      /**
       * The fragment's fields are written straight into the enclosing writer, not as a nested
       * object, so they sit beside Participant's own __typename.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(conversationParticipant.marshaller())
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
      
      operator fun invoke(reader: ResponseReader): Participant {
        // A null __typename throws NullPointerException here instead of producing a Participant.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        
        // Fragments gets the same reader rather than a nested one, so the fragment's fields are
        // read from the same participant object as __typename.
        val fragments = Fragments.invoke(reader)
        return Participant(__typename = __typename, fragments = fragments)
      }
      
      fun Mapper(): ResponseFieldMapper<Participant> = ResponseFieldMapper { responseReader ->
        Participant.invoke(responseReader)
      }
    }
    
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // This runs after the __typename write, which keeps the write order the same as the read
      // order in invoke.
      fragments.marshaller().marshal(writer)
    }
  }

  companion object {
    /**
     * The text spreads ...ConversationParticipant, so any GraphQL document that includes it must
     * also include that fragment's definition.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment AutomaticMessageSentSystemAttachment on AutomaticMessageSentSystemAttachment {\n  __typename\n  text\n  participant {\n    __typename\n    ...ConversationParticipant\n  }\n}"
    
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("text", "text", null, false, null),
      ResponseField.forObject("participant", "participant", null, true, null)
    )
    
    operator fun invoke(reader: ResponseReader): AutomaticMessageSentSystemAttachment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Both __typename and text are required; a null for either throws NullPointerException.
      val text = reader.readString(RESPONSE_FIELDS[1])!!
      // The participant field is marked nullable in RESPONSE_FIELDS, so participant can be null
      // when the response holds no object for it.
      val participant =
          reader.readObject<Participant>(RESPONSE_FIELDS[2]) { reader ->
            Participant.invoke(reader)
          }
      return AutomaticMessageSentSystemAttachment(__typename = __typename, text = text,
          participant = participant)
    }
    
    fun Mapper(): ResponseFieldMapper<AutomaticMessageSentSystemAttachment> =
        ResponseFieldMapper { responseReader ->
      AutomaticMessageSentSystemAttachment.invoke(responseReader)
    }
  }
  
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], text)
    // The safe call passes null when there is no participant, so the field is written as null.
    writer.writeObject(RESPONSE_FIELDS[2], participant?.marshaller())
  }
}
