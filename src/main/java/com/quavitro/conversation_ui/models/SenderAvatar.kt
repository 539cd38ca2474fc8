/*
 * Sender avatar, either as a URL to load or as a ready Drawable.
 */
package com.quavitro.conversation_ui.models

import android.graphics.drawable.Drawable
import java.net.URL

sealed class SenderAvatar {
    class Url(val value: URL): SenderAvatar()
    class Image(val value: Drawable): SenderAvatar()
}
