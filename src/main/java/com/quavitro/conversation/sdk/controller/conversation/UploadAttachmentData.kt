/*
 * Uploads the bytes of a message's first attachment and reports the result on the main thread. It
 * asks graphQLApi for the attachment's write and read URLs and sends the data to the write URL. On
 * success, the read URL is stored in the message through conversation.update. A failed upload
 * calls onUploadFailed and missing URLs call onUrlsMissing, both with the original data so it can
 * be retried.
 */
package com.quavitro.conversation.sdk.controller.conversation

import com.quavitro.conversation.sdk.model.attachments.uploadFile
import com.quavitro.conversation.sdk.model.conversation.attachments
import com.quavitro.conversation.sdk.model.conversation.mimeType
import com.quavitro.conversation.sdk.model.conversation.update
import com.quavitro.conversation.sdk.model.conversation.updateAttachmentUrl
import com.quavitro.conversation_ui.models.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Upload the content of an attachment
 */
internal suspend fun ConversationSDKControllerImpl.uploadAttachmentData(message: Message, data: ByteArray) {
    // first() throws if the message carries no attachment, so callers must pass a message that has
    // one.
    val attachment = message.attachments().first()
    graphQLApi.getAttachmentUrls(attachment)?.let { urls ->
        when (uploadFile(urls.writeUrl, attachment.mimeType(), data)) {
            true -> {
                val updatedMessage = conversation.update(
                        message.update(messageKind = message.messageKind.updateAttachmentUrl(urls.readUrl))
                )

                withContext(Dispatchers.Main) { onMessageUpdated(updatedMessage) }
            }
            false -> withContext(Dispatchers.Main) { onUploadFailed(message, data) }
        }
    } ?: withContext(Dispatchers.Main) { onUrlsMissing(message, data) }
}
