package com.quavitro.conversation.sdk.controller.conversation

import com.quavitro.conversation.sdk.model.conversation.UnsentAttachmentMessage
import com.quavitro.conversation_ui.models.Message

/**
 * This does the same as reportUnsentAttachmentFirst: the message and its bytes are reported
 * together as one failure.
 */
internal suspend fun ConversationSDKControllerImpl.reportUnsentAttachmentSecond(
    message: Message,
    attachmentData: ByteArray
) {
    val unsentAttachmentMessage = UnsentAttachmentMessage(
        message = message,
        data = attachmentData
    )
    sendMessageWithAttachmentFailed(unsentAttachmentMessage)
}
