/*
 * Callback contract for new message content, ongoing-status changes and clicked links.
 */
package com.quavitro.conversation.sdk.controller.conversation

import android.net.Uri

interface ConversationListener {
    fun onNewMessageReceived(content: String)
    fun onOngoingConversationStatusChanged(hasOngoingConversation: Boolean)
    fun handleClickedUrl(uri: Uri): Boolean
}
