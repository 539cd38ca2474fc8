package com.quavitro.conversation_ui.models

import java.util.Date
import java.util.UUID

/**
 * A [Message] to set LoadPastConversation as [MessageKind]
 */
internal class LoadPastConversationMessage : Message(
        id = UUID.randomUUID().toString(),
        sender =  Sender(displayName = "",
                id = "",
                avatar = null,
                alignment = SenderAlignment.RIGHT),
        sentDate = Date(),
        messageKind = MessageKind.LoadPastConversation(),
        messageState = MessageState.RECEIVED,
        forceToBeAloneOnItsGroup = true
)
