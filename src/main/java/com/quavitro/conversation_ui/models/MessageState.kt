/*
 * Tracks a message's delivery status: still sending, received, or failed.
 */
package com.quavitro.conversation_ui.models

enum class MessageState {
    SENDING,
    RECEIVED,
    FAILURE
}
