/*
 * Predicate object usable as a (Message) -> Boolean that matches by the message's own type: the
 * proactive bot's local typing message.
 */
package com.quavitro.conversation.sdk.controller.conversation

import com.quavitro.conversation.sdk.model.conversation.LocalOperatorMessage
import com.quavitro.conversation_ui.models.Message

internal object IsProactiveBotTypingMessage: (Message) -> Boolean {
    override fun invoke(message: Message): Boolean {
        return message is LocalOperatorMessage.ProactiveBotTypingMessage
    }
}
