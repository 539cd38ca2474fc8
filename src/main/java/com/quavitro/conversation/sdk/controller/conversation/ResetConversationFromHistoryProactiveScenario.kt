/*
 * Resets a conversation from history by running the proactive scenario over the given messages.
 */
package com.quavitro.conversation.sdk.controller.conversation

import com.quavitro.conversation_ui.models.Message

internal suspend fun ConversationSDKControllerImpl.resetConversationFromHistoryProactiveScenario(
    messages: List<Message>
) {
    runProactiveScenario(messages)
}
