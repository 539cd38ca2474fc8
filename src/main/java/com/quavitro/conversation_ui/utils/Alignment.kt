/*
 * Side a bubble sits on; it mirrors which corners stay small.
 */
package com.quavitro.conversation_ui.utils

internal enum class Alignment {
    LEFT,
    RIGHT
}
