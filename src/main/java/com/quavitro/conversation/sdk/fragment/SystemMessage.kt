/*
 * Converts a GraphQL SystemMessage fragment between Apollo's response reader/writer and a Kotlin
 * data class. Reading starts at the companion invoke, which reads the type name, the UUID and date
 * scalars, and then each attachment through Attachment.invoke, which in turn hands off to
 * Fragments.invoke. Writing runs the same path in reverse through the nested marshallers. Each
 * level picks its ResponseField entries by index, so its read and write order must match its
 * RESPONSE_FIELDS array.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.quavitro.conversation.sdk.type.CustomType
import java.util.Date
import java.util.UUID

data class SystemMessage(
  val __typename: String = "SystemMessage",
  val systemMessageId: UUID, 
  val createdAt: Date, 
  val attachments: List<Attachment>
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // The cast is needed because RESPONSE_FIELDS is typed as plain ResponseField, and the UUID
    // value is serialized through the CustomType.UUID scalar mapping.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, systemMessageId)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, createdAt)
    // A null list writes no items; otherwise each attachment is written as a nested object by its
    // own marshaller.
    writer.writeList(RESPONSE_FIELDS[3], attachments) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())
      }
    }
  }

  data class Attachment(
    val __typename: String = "SystemConversationMessageAttachment",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields go into the same writer right after __typename, so they sit flat
      // inside the attachment object.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      /**
       * invoke and marshaller read and write only index 0.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Attachment {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return Attachment(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Attachment> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val systemConversationMessageAttachment: SystemConversationMessageAttachment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(systemConversationMessageAttachment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The fragment is read against the __typename field; the !! throws if the reader returns
         * null for it.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val systemConversationMessageAttachment = reader.readFragment<SystemConversationMessageAttachment>(RESPONSE_FIELDS[0]) { reader ->
            SystemConversationMessageAttachment.invoke(reader)
          }!!
          return Fragments(systemConversationMessageAttachment)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  companion object {
    /**
     * The fragment's query text, in which attachments spreads the
     * SystemConversationMessageAttachment fragment.
     */
    val FRAGMENT_DEFINITION: String = "fragment SystemMessage on SystemMessage {\n  __typename\n  systemMessageId\n  createdAt\n  attachments {\n    __typename\n    ...SystemConversationMessageAttachment\n  }\n}"

    /**
     * invoke and marshaller use indices 0 to 3 by position, so reordering this array breaks both.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("systemMessageId", "systemMessageId", null, false, CustomType.UUID, null),
      ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.DATETIME, null),
      ResponseField.forList("attachments", "attachments", null, false, null)
    )

    operator fun invoke(reader: ResponseReader): SystemMessage {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val systemMessageId = reader.readCustomType<UUID>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val createdAt = reader.readCustomType<Date>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
      // An empty list gives no attachments, but a missing list or any null element throws through
      // the !! calls.
      val attachments = reader.readList<Attachment>(RESPONSE_FIELDS[3]) { reader ->
        reader.readObject<Attachment> { reader ->
          Attachment.invoke(reader)
        }
      }!!.map { it!! }
      return SystemMessage(
        __typename = __typename, 
        systemMessageId = systemMessageId, 
        createdAt = createdAt, 
        attachments = attachments
      )
    }

    /**
     * Wraps invoke in Apollo's ResponseFieldMapper interface so the fragment can be parsed from
     * outside this class.
     */
    fun Mapper(): ResponseFieldMapper<SystemMessage> = ResponseFieldMapper { invoke(it) }
  }
}
