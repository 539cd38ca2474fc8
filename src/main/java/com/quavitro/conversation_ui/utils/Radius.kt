package com.quavitro.conversation_ui.utils

/**
 * Corner radii of a message bubble, in pixels.
 */
internal data class Radius(
    val topLeftRadius: Int,
    val topRightRadius: Int,
    val bottomLeftRadius: Int,
    val bottomRightRadius: Int
)
