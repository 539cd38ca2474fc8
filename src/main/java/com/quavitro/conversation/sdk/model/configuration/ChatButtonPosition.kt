/*
 * Chat button placement, as mutable left and bottom margin values.
 */
package com.quavitro.conversation.sdk.model.configuration

data class ChatButtonPosition(var leftMargin: Int, var bottomMargin: Int)
