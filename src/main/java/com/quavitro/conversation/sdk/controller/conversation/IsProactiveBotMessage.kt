/*
 * Predicate object, usable as a (Message) -> Boolean, that matches messages whose sender is the
 * proactive bot.
 */
package com.quavitro.conversation.sdk.controller.conversation

import com.quavitro.conversation.sdk.model.conversation.MessageSender
import com.quavitro.conversation_ui.models.Message

internal object IsProactiveBotMessage: (Message) -> Boolean {
    override fun invoke(message: Message): Boolean {
        return message.sender is MessageSender.ProactiveBot
    }
}
