/*
 * Side on which a sender's message items are laid out: left or right.
 */
package com.quavitro.conversation_ui.models

enum class SenderAlignment {
    LEFT,
    RIGHT
}
