package com.quavitro.conversation.sdk.controller.chatbox

import android.content.Context
import com.quavitro.conversation.sdk.model.configuration.ChatboxConfiguration

/**
 * Describes what must a class must be able do to work with the Chatbox.
 */
interface ChatboxController {

    /**
     * List of all the current implementations of [ChatboxListener].
     *
     * @see ChatboxListener
     */
    var listeners: List<ChatboxListener>

    /**
     * Starts ChatboxActivity.
     *
     * @param context A context used to start the ChatboxActivity.
     */
    fun presentChatboxActivity(context: Context)

    /**
     * When true, shows the default chat button.
     */
    var useDefaultChatButton: Boolean

    /**
     * Returns whether the chatbox is visible or not.
     *
     * @return `true` if the chatbox is visible, `false` otherwise.
     */
    fun isChatboxPresented(): Boolean

    /**
     * Sets the position of the [ChatboxController]'s default chat button. Values are in pixels.
     *
     * @param leftMargin The left margin of the chat button.
     * @param bottomMargin The bottom margin of the chat button.
     */
    fun setChatButtonPosition(leftMargin: Int, bottomMargin: Int)

    /**
     * Configure the Chatbox.
     *
     * @param configuration The new Chatbox configuration to use.
     *
     * @see [ChatboxConfiguration]
     */
    fun setupChatbox(configuration: ChatboxConfiguration)
}
