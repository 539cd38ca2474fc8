/*
 * Callback that receives the chatbox configuration each time one is applied.
 */
package com.quavitro.conversation.sdk.controller.chatbox

import com.quavitro.conversation.sdk.model.configuration.ChatboxConfiguration

interface ChatboxConfigurationListener {
    fun onChatboxConfigurationUpdated(configuration: ChatboxConfiguration)
}
