/*
 * Extension helpers on Message, MessageKind and MessageAttachment. They read content, a summary or
 * attachments, copy a message with changed fields, swap an attachment's url, or build a
 * FileExtension. Most helpers handle only Text, Image or File values and fall back to an empty
 * string, empty list, null or the unchanged kind.
 */
package com.quavitro.conversation.sdk.model.conversation

import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.FileExtension
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessageState
import com.quavitro.conversation_ui.models.Sender
import java.util.Date

/**
 * Non-text kinds give an empty string, so an empty text and an image look the same here.
 */
fun Message.content(): String = (messageKind as? MessageKind.Text)?.content ?: ""

/**
 * The listed kinds return null; any other non-text kind, such as an image, file or quick reply,
 * gets the fixed placeholder.
 */
fun Message.textDescription(): String? = when (messageKind) {
    is MessageKind.Text -> messageKind.content
    is MessageKind.SystemMessage,
    is MessageKind.LoadPastConversation,
    is MessageKind.TypingIndicatorMessage,
    is MessageKind.TransferMessage,
    is MessageKind.SnoozeMessage,
    is MessageKind.TranslatedMessage -> null
    else -> "Rich content message"
}

/**
 * Returns a new list holding one entry for an image or file message and none otherwise.
 */
fun Message.attachments(): ArrayList<MessageAttachment> {
    val attachments: ArrayList<MessageAttachment> = arrayListOf()

    when (messageKind) {
        is MessageKind.ImageMessage -> attachments.add(messageKind.image)
        is MessageKind.FileMessage -> attachments.add(messageKind.file)
        else -> {}
    }

    return attachments
}

/**
 * Keeps the id, so passing the copy to Conversation.update replaces the original in place.
 */
fun Message.update(
    sender: Sender = this.sender,
    sentDate: Date = this.sentDate,
    messageKind: MessageKind = this.messageKind,
    messageState: MessageState = this.messageState,
    forceToBeAloneOnItsGroup: Boolean = this.forceToBeAloneOnItsGroup
): Message {
    val newMessage = Message(
        id = id,
        sender = sender,
        sentDate = sentDate,
        messageKind = messageKind,
        messageState = messageState,
        forceToBeAloneOnItsGroup = forceToBeAloneOnItsGroup
    )
    // An UnsentAttachmentMessage is rewrapped so its byte data survives the copy.
    return when (this) {
        is UnsentAttachmentMessage -> UnsentAttachmentMessage(newMessage, data)
        else -> newMessage
    }
}

/**
 * Rebuilds an image or file kind with the new url, keeping fileName and mimeType; other kinds come
 * back unchanged.
 */
fun MessageKind.updateAttachmentUrl(url: String): MessageKind {
    return when (this) {
        is MessageKind.ImageMessage -> {
            MessageKind.ImageMessage(
                image = MessageAttachment.Image(
                    fileName = image.fileName,
                    mimeType = image.mimeType,
                    url = url
                )
            )
        }
        is MessageKind.FileMessage -> {
            MessageKind.FileMessage(
                file = MessageAttachment.File(
                    fileName = file.fileName,
                    mimeType = file.mimeType,
                    url = url
                )
            )
        }
        else -> this
    }
}

fun MessageAttachment.mimeType(): String {
    return when (this) {
        is MessageAttachment.Image -> mimeType
        is MessageAttachment.File -> mimeType
        else -> ""
    }
}

fun MessageAttachment.toFileExtension(): FileExtension? {
    return when (this) {
        is MessageAttachment.Image -> FileExtension(
            filename = fileName,
            mimeType = mimeType,
            url = url
        )
        is MessageAttachment.File -> FileExtension(
            filename = fileName,
            mimeType = mimeType,
            url = url
        )
        else -> null
    }
}
