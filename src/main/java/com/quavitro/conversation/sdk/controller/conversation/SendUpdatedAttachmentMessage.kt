/*
 * Sends an updated attachment message through the controller's XMPP sending method.
 */
package com.quavitro.conversation.sdk.controller.conversation

import com.quavitro.conversation_ui.models.Message

internal suspend fun ConversationSDKControllerImpl.sendUpdatedAttachmentMessage(
    updatedMessage: Message
) {
    sendXmppMessage(updatedMessage)
}
