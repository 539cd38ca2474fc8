package com.quavitro.conversation.sdk.utils.extensions

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.quavitro.conversation.sdk.model.configuration.ChatboxConfiguration

/**
 * Sets the font of the toolbar text. The font asset path should be passed relative to assets root folder like `fonts/a_font.ttf`
 *
 * @param fontPath the path to the font asset ttf file
 */
internal fun Toolbar.setFont(fontPath: String?) {
    // A null path leaves the toolbar text fonts untouched.
    if (fontPath == null) {
        return
    }

    val childCount = this.childCount
    if (childCount > 0) {
        // Only direct TextView children, such as title and subtitle, get the font and a
        // transparent background.
        for (i in 0 until childCount) {
            val child = this.getChildAt(i)
            if (child is TextView) {
                child.setBackgroundColor(Color.TRANSPARENT)
                child.setFont(child.context.assets, fontPath)
            }
        }
    }
}

/**
 * Set the main color overriding the text and the icons color
 *
 * @param color the color to use.
 */
internal fun Toolbar.setMainColor(color: Int?) {
    // Null keeps the current text and icon colors.
    if (color == null) {
        return
    }

    val childCount = this.childCount
    if (childCount > 0) {
        for (i in 0 until childCount) {
            val child = this.getChildAt(i)
            // SRC_ATOP keeps each icon's shape and replaces its visible pixels with the color.
            if (child is ImageButton) {
                child.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }
    this.setTitleTextColor(color)
    this.setSubtitleTextColor(color)
}

/**
 * Applies font, then main color, then background; each null setting is skipped.
 */
fun Toolbar.setConfiguration(chatboxConfiguration: ChatboxConfiguration) {
    setFont(chatboxConfiguration.fontPath)
    setMainColor(chatboxConfiguration.toolbarMainColor)
    chatboxConfiguration.toolbarBackgroundColor?.let {
        setBackgroundColor(it)
    }
}
