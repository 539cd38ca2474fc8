/*
 * Converts the GraphQL ParticipantConversationMessage fragment between Apollo response readers and
 * writers. The companion invoke reads the fields in the order of RESPONSE_FIELDS. It hands author,
 * sentAs and each attachment to their own invoke, which reads a __typename and then a
 * ConversationParticipant or ParticipantConversationMessageAttachment fragment. marshaller writes
 * the same fields through the same table in the same order. Reading and writing are tied together
 * only by array indexes, so any change to a RESPONSE_FIELDS array must be matched in both invoke
 * and marshaller.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.quavitro.conversation.sdk.type.CustomType
import java.util.Date

@Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
data class ParticipantConversationMessage(
  val __typename: String = "ParticipantConversationMessage",
  val messageId: String,
  val text: String?,
  val createdAt: Date,
  val author: Author?,
  val sentAs: SentAs?,
  val attachments: List<Attachment>
) : GraphqlFragment {
  /**
   * Writes each property under the RESPONSE_FIELDS entry with the same index that invoke uses to
   * read it. When author or sentAs is null, writeObject receives a null marshaller.
   */
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], messageId)
      writer.writeString(RESPONSE_FIELDS[2], text)
      // The cast is needed because writeCustom accepts only a CustomTypeField. It holds because
      // entry 3 is built with forCustomType.
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, createdAt)
      writer.writeObject(RESPONSE_FIELDS[4], author?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[5], sentAs?.marshaller())
      // Each attachment writes itself through its own marshaller. An empty list writes an empty
      // list, not null.
      writer.writeList(RESPONSE_FIELDS[6], attachments) { value, listItemWriter ->
        value?.forEach { it.marshaller().let { listItemWriter.writeObject(it) } }
      }
    }
  }

  /**
   * Holds the author's __typename together with the parsed ConversationParticipant fragment, which
   * is read at the same object level.
   */
  data class Author(
    val __typename: String = "ConversationParticipant",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields go to the same writer after __typename, so they stay flat inside the
      // author object rather than nesting.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val conversationParticipant: ConversationParticipant
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer -> writer.writeFragment(conversationParticipant.marshaller()) }
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads the fragment from the current object. The !! throws a NullPointerException if the
         * reader yields no fragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val conversationParticipant = reader.readFragment<ConversationParticipant>(RESPONSE_FIELDS[0]) { reader ->
            ConversationParticipant(reader)
          }!!
          return Fragments(conversationParticipant)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }

    companion object {
      /**
       * The two entries are identical. invoke and marshaller only ever use index 0.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Author {
        // __typename is required, and the !! throws if the response leaves it out or sets it to
        // null.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Reads from the same reader as __typename, because the fragment's fields sit alongside it
        // in one JSON object.
        val fragments = Fragments(reader)
        return Author(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Author> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Has the same structure as Author but is a separate type, so the two nested objects can be
   * changed independently.
   */
  data class SentAs(
    val __typename: String = "ConversationParticipant",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val conversationParticipant: ConversationParticipant
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer -> writer.writeFragment(conversationParticipant.marshaller()) }
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A missing ConversationParticipant fragment throws here through !!, so a non-null
          // sentAs always carries participant data.
          val conversationParticipant = reader.readFragment<ConversationParticipant>(RESPONSE_FIELDS[0]) { reader ->
            ConversationParticipant(reader)
          }!!
          return Fragments(conversationParticipant)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): SentAs {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return SentAs(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<SentAs> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Pairs each attachment's __typename with its ParticipantConversationMessageAttachment fragment.
   */
  data class Attachment(
    val __typename: String = "ConversationMessageAttachment",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val participantConversationMessageAttachment: ParticipantConversationMessageAttachment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer -> writer.writeFragment(participantConversationMessageAttachment.marshaller()) }
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Requires the attachment fragment to be present. The !! throws otherwise.
          val participantConversationMessageAttachment = reader.readFragment<ParticipantConversationMessageAttachment>(RESPONSE_FIELDS[0]) { reader ->
            ParticipantConversationMessageAttachment(reader)
          }!!
          return Fragments(participantConversationMessageAttachment)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Attachment {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Attachment(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Attachment> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    /**
     * The indexes are significant: invoke and marshaller address these entries by position 0 to 6.
     * The optional flag (true) marks text, author and sentAs as nullable. The other four are
     * required.
     */
    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("messageId", "messageId", null, false, null),
      ResponseField.forString("text", "text", null, true, null),
      ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.DATETIME, null),
      ResponseField.forObject("author", "author", null, true, null),
      ResponseField.forObject("sentAs", "sentAs", null, true, null),
      ResponseField.forList("attachments", "attachments", null, false, null)
    )

    /**
     * GraphQL text of the fragment. trimMargin removes everything up to each leading pipe. Its
     * selections match the fields read by invoke.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment ParticipantConversationMessage on ParticipantConversationMessage {
        |  __typename
        |  messageId
        |  text
        |  createdAt
        |  author {
        |    __typename
        |    ...ConversationParticipant
        |  }
        |  sentAs {
        |    __typename
        |    ...ConversationParticipant
        |  }
        |  attachments {
        |    __typename
        |    ...ParticipantConversationMessageAttachment
        |  }
        |}
        """.trimMargin()

    /**
     * Required fields are asserted with !!, so a response missing any of them fails with a
     * NullPointerException rather than producing a partial message.
     */
    operator fun invoke(reader: ResponseReader): ParticipantConversationMessage {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val messageId = reader.readString(RESPONSE_FIELDS[1])!!
      val text = reader.readString(RESPONSE_FIELDS[2])
      // The reader converts the raw value through its handling of CustomType.DATETIME. That
      // conversion must produce a Date, or this read fails.
      val createdAt = reader.readCustomType<Date>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
      // Returns null when the response's author is null, matching the optional field definition.
      val author = reader.readObject<Author>(RESPONSE_FIELDS[4]) { reader ->
        Author(reader)
      }

      val sentAs = reader.readObject<SentAs>(RESPONSE_FIELDS[5]) { reader ->
        SentAs(reader)
      }

      // The list itself and every element must be non-null. For example, [a, null] reads
      // successfully and then throws at map. An empty array yields an empty attachments list.
      val attachments = reader.readList<Attachment>(RESPONSE_FIELDS[6]) { reader ->
        reader.readObject<Attachment> { reader ->
          Attachment(reader)
        }
      }!!.map { it!! }
      return ParticipantConversationMessage(__typename, messageId, text, createdAt, author, sentAs,
          attachments)
    }

    /**
     * Wraps invoke so it can be passed wherever Apollo expects a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<ParticipantConversationMessage> = ResponseFieldMapper { invoke(it) }
  }
}
