/*
 * Callback through which the chatbox reports message sending, delivery, failure and receipt,
 * conversation errors, consent failures and files over the size limit.
 */
package com.quavitro.conversation.sdk.controller.chatbox

import com.quavitro.conversation_ui.models.Message

interface ChatboxFragmentCallback {
    fun messageSent(message: Message)
    fun messageSending(message: Message)
    fun onConversationError(throwable: Throwable)
    fun messageNotSent(message: Message)
    fun messageReceived(message: Message)
    fun localMessageReceived(message: Message)
    fun conversationReceivedWithGdpr()
    fun fileSizeIsOverLimit()
    fun localProactiveMessageReceived(message: Message)
    fun consentNotSent(error: Throwable)
}
