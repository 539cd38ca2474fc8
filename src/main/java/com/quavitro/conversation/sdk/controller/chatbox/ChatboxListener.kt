/*
 * Callback told when the chatbox opens or closes.
 */
package com.quavitro.conversation.sdk.controller.chatbox

interface ChatboxListener {
    fun onChatboxClosed()
    fun onChatboxOpened()
}
