/*
 * Implements ConversationListener with callbacks that do nothing and returns false for every
 * clicked URL; subclasses override only what they need.
 */
package com.quavitro.conversation.sdk.controller.conversation

import android.net.Uri

open class NoOpConversationListener : ConversationListener {
    override fun handleClickedUrl(uri: Uri) = false

    override fun onNewMessageReceived(content: String) {
    }

    override fun onOngoingConversationStatusChanged(hasOngoingConversation: Boolean) {
    }
}
