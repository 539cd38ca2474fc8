/*
 * Wraps a message and its raw attachment bytes into an unsent-attachment record, then hands it to
 * the controller's failed-attachment handling.
 */
package com.quavitro.conversation.sdk.controller.conversation

import com.quavitro.conversation.sdk.model.conversation.UnsentAttachmentMessage
import com.quavitro.conversation_ui.models.Message

internal suspend fun ConversationSDKControllerImpl.reportUnsentAttachment(
    message: Message,
    attachmentData: ByteArray
) {
    val unsentAttachmentMessage = UnsentAttachmentMessage(
        message = message,
        data = attachmentData
    )
    sendMessageWithAttachmentFailed(unsentAttachmentMessage)
}
