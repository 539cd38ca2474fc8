/*
 * Declares a query for whether a conversation is ongoing, plus a mutable listener list.
 */
package com.quavitro.conversation.sdk.controller.conversation

interface ConversationController {
    val listeners: MutableList<ConversationListener>
    fun hasOngoingConversation(): Boolean
}
