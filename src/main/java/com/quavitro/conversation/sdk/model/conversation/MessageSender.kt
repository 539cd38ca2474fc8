/*
 * Maps a sender id or type name to the visitor or an operator and builds the UI Sender for each.
 * The visitor is aligned right with the stored visitor id, and operators are aligned left with the
 * configured avatar.
 */
package com.quavitro.conversation.sdk.model.conversation

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation_ui.models.Sender
import com.quavitro.conversation_ui.models.SenderAlignment
import java.util.UUID

sealed class MessageSender {
    companion object {
        /**
         * An id equal to the stored visitor id becomes the visitor; any other id becomes an
         * operator with that id.
         */
        fun fromId(id: String): Sender {
            return if (id == PreferencesManager.find(
                    PreferencesManager.Preferences.visitorVuid,
                    ""
                )
            ) {
                Visitor()
            } else {
                Operator(id)
            }
        }

        fun fromTypeName(typename: String?): Sender {
            return if (typename == "Visitor") {
                Visitor()
            } else {
                // Each non-visitor type name gets a fresh random id, so two calls give operators
                // with different ids.
                Operator(UUID.randomUUID().toString())
            }
        }
    }

    class Visitor : Sender(
        id = PreferencesManager.find(
            PreferencesManager.Preferences.visitorVuid,
            ""
        ),
        displayName = "",
        avatar = null,
        alignment = SenderAlignment.RIGHT
    )

    open class Operator(
        senderId: String
    ) : Sender(
        id = senderId,
        displayName = "",
        avatar = QuaviTroSDK.chatboxControllerImpl.configuration.incomingMessageAvatar?.toSenderAvatar(),
        alignment = SenderAlignment.LEFT
    )

    class ProactiveBot(
        senderId: String
    ) : Operator(senderId)
}
