package com.quavitro.conversation_ui.utils

/**
 * Enum used to define the position of a message bubble in a group.
 */
internal enum class Position {
    /**
     * ALONE is a single-item group; START, MIDDLE and END order items inside a larger group.
     */
    ALONE,
    START,
    MIDDLE,
    END
}
