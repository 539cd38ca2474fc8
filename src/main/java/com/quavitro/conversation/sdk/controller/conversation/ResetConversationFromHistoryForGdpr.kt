package com.quavitro.conversation.sdk.controller.conversation

/**
 * Called once consent is granted, so the reset is marked as consent-driven.
 */
internal suspend fun ConversationSDKControllerImpl.resetConversationFromHistoryForGdpr() {
    // First parameter keeps its default value
    resetConversationFromHistory(withGDPRResponse = true)
}
