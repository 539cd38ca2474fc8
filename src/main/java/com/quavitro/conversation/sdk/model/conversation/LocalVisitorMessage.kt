/*
 * Creates messages written by the visitor on this device, either text or an attachment. Each gets
 * a fresh random UUID id, so two identical texts do not share an id and do not replace each other
 * in Conversation.update.
 */
package com.quavitro.conversation.sdk.model.conversation

import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessageState
import java.util.Date
import java.util.UUID

sealed class LocalVisitorMessage {
    class Text(
        val content: String,
        var state: MessageState,
        val createdAt: Date = Date()
    ) :
        Message(
            id = UUID.randomUUID().toString(),
            sender = MessageSender.Visitor(),
            sentDate = createdAt,
            messageKind = MessageKind.Text(content),
            messageState = state
        )

    class Attachment(attachment: MessageAttachment) :
        Message(
            id = UUID.randomUUID().toString(),
            sender = MessageSender.Visitor(),
            sentDate = Date(),
            messageKind = when (attachment) {
                is MessageAttachment.Image -> MessageKind.ImageMessage(attachment)
                is MessageAttachment.File -> MessageKind.FileMessage(attachment)
                else -> MessageKind.Text("")
            },
            messageState = MessageState.SENDING
        )
}
