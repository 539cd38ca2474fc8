/*
 * Wraps an avatar given as a URL or a drawable and maps each case onto the matching SenderAvatar
 * kind.
 */
package com.quavitro.conversation.sdk.model.conversation

import android.graphics.drawable.Drawable
import com.quavitro.conversation_ui.models.SenderAvatar
import java.net.URL

sealed class IncomingMessageAvatar {
    class Url(val value: URL) : IncomingMessageAvatar()
    class Image(val value: Drawable) : IncomingMessageAvatar()

    fun toSenderAvatar(): SenderAvatar {
        return when (this) {
            is Url -> SenderAvatar.Url(value)
            is Image -> SenderAvatar.Image(value)
        }
    }
}
