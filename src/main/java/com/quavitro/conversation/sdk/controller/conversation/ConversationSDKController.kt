/*
 * A module-internal extension of ConversationController that also exposes a Conversation model
 * instance.
 */
package com.quavitro.conversation.sdk.controller.conversation

import com.quavitro.conversation.sdk.model.conversation.Conversation

internal interface ConversationSDKController : ConversationController {
    val conversation: Conversation
}
