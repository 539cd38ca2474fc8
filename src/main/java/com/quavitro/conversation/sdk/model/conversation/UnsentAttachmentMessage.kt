/*
 * Copies a message's fields and pairs them with raw attachment bytes, which Message.update carries
 * over.
 */
package com.quavitro.conversation.sdk.model.conversation

import com.quavitro.conversation_ui.models.Message

class UnsentAttachmentMessage(
    message: Message,
    val data: ByteArray
) : Message(
    id = message.id,
    sender = message.sender,
    sentDate = message.sentDate,
    messageKind = message.messageKind,
    messageState = message.messageState
)
