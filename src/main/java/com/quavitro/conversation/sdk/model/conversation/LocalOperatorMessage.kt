/*
 * Builds messages shown as coming from an operator but created on the device: an automatic text, a
 * GDPR question with quick-reply choices, the GDPR accepted and refused replies, and a typing
 * indicator. Each kind has its own fixed negative id, so Conversation.update on a second instance
 * of a kind replaces the first instead of adding another.
 */
package com.quavitro.conversation.sdk.model.conversation

import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessageState
import java.util.Date

sealed class LocalOperatorMessage {
    companion object {
        /**
         * Shared sender id for every local operator message; it is a sender id, separate from the
         * message ids, so Automatic also using -1 is not a clash.
         */
        const val AUTHOR_ID: Int = -1
    }

    class Automatic(
        val content: String,
        val createdAt: Date = Date()
    ) : Message(
        id = MESSAGE_ID.toString(),
        sender = MessageSender.Operator(AUTHOR_ID.toString()),
        sentDate = createdAt,
        messageKind = MessageKind.Text(content),
        messageState = MessageState.RECEIVED
    ) {
        companion object {
            const val MESSAGE_ID: Int = -1
        }
    }

    /**
     * GDPRQuestion has no date parameter, so its sentDate is always its construction time, which
     * fixes where sorting places it.
     */
    class GDPRQuestion(
        val content: String,
        val choices: Array<String> = emptyArray()
    ) : Message(
        id = MESSAGE_ID.toString(),
        sender = MessageSender.Operator(AUTHOR_ID.toString()),
        sentDate = Date(),
        messageKind = MessageKind.QuickReplyMessage(
            message = content,
            choices = choices
        ),
        messageState = MessageState.RECEIVED
    ) {
        companion object {
            const val MESSAGE_ID: Int = -2
        }
    }

    class GDPRConsentOK(
        val content: String,
        val createdAt: Date = Date()
    ) :
        Message(
            id = MESSAGE_ID.toString(),
            sender = MessageSender.Operator(AUTHOR_ID.toString()),
            sentDate = createdAt,
            messageKind = MessageKind.Text(content),
            messageState = MessageState.RECEIVED
        ) {
        companion object {
            const val MESSAGE_ID: Int = -3
        }
    }

    class GDPRConsentKO(
        val content: String,
        val createdAt: Date = Date()
    ) :
        Message(
            id = MESSAGE_ID.toString(),
            sender = MessageSender.Operator(AUTHOR_ID.toString()),
            sentDate = createdAt,
            messageKind = MessageKind.Text(content),
            messageState = MessageState.RECEIVED
        ) {
        companion object {
            const val MESSAGE_ID: Int = -4
        }
    }

    class ProactiveBotTypingMessage : Message(
        id = MESSAGE_ID.toString(),
        sender = MessageSender.Operator(AUTHOR_ID.toString()),
        sentDate = Date(),
        messageKind = MessageKind.TypingIndicatorMessage(content = null, isComposing = true),
        messageState = MessageState.RECEIVED,
        forceToBeAloneOnItsGroup = true
    ) {
        companion object {
            const val MESSAGE_ID: Int = -5
        }
    }
}
