package com.quavitro.conversation.sdk.controller.conversation

interface ConversationController {
    /**
     * Read-only List here; this interface declares no way to add or remove listeners.
     */
    val listeners: MutableList<ConversationListener>
    fun hasOngoingConversation(): Boolean
}
