package com.quavitro.conversation_ui.models

/**
 * A message [Sender]
 *
 * @param id represents the sender of a message. Each message can be linked to this [id].
 * If a message is from you, you must give the same [id] (see [MessagesConfiguration]) to display the message on the right.
 * @param displayName the sender displayed name
 * @param alignment the displayed alignment side for this [Sender] message list items
 */
open class Sender(open val id: String, val displayName: String, val avatar: SenderAvatar?, val alignment: SenderAlignment)
