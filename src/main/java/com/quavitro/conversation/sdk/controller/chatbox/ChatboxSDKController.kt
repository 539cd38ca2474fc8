package com.quavitro.conversation.sdk.controller.chatbox

import com.quavitro.conversation.sdk.model.configuration.ChatboxConfiguration

interface ChatboxSDKController : ChatboxController {

    /**
     * Force the default chat button to update after a change.
     */
    fun updateChatButton()

    /**
     * Implementations return the configuration currently in effect, used to style the chat button.
     */
    val chatboxConfiguration: ChatboxConfiguration
}
