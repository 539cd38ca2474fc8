/*
 * Binds a typing-indicator message to a list row: its text appears through a typewriter view, and
 * a dots animation shows while the message is composing. Each bind compares the new content with
 * the displayed text, then either replaces it outright or types only the new tail; recycle stops
 * both animations before the row is reused.
 */
package com.quavitro.conversation_ui.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.utils.StringUtils
import com.quavitro.conversation_ui.views.TypewriterView
import com.quavitro.conversation_ui.views.WaitingDotsView

class TypingIndicatorMessageViewHolder(
    view: View,
    private val messagesConfiguration: MessagesConfiguration?
) :
    RecyclerView.ViewHolder(view) {

    private val typewriterView = view.findViewById<TypewriterView>(R.id.quavitro_type_writer_view)
    private val waitingDotsView = view.findViewById<WaitingDotsView>(R.id.quavitro_waiting_dots_view)

    /**
     * Cleared by the first bind, so the first content shown on this holder is set directly rather
     * than typed.
     */
    private var firstLoad = true

    fun bind(message: Message) {
        // The cast throws if any other message kind is bound to this holder.
        val messageKind = message.messageKind as MessageKind.TypingIndicatorMessage

        val messageContent = messageKind.content
        if (messageContent == null) {
            typewriterView.cancelAnimations()
            typewriterView.text = ""
            firstLoad = false
        } else {
            val composedMessage = typewriterView.text.toString()
            val index = StringUtils.indexOfDifference(composedMessage, messageContent)

            // Only animate the appended part when the new content extends the displayed text
            if (firstLoad || index == StringUtils.INDEX_NOT_FOUND || composedMessage.length > index) {
                typewriterView.cancelAnimations()
                typewriterView.text = messageContent
                firstLoad = false
            } else if (composedMessage.length <= index) {
                typewriterView.cancelAnimations()
                typewriterView.type(messageContent.substring(index))
            }
        }

        messagesConfiguration?.typeface?.let {
            typewriterView.typeface = it
        }

        if (messageKind.isComposing) {
            // Checked so that a repeated bind does not restart an animation that is already
            // running.
            if (!waitingDotsView.getDotsAnimationIsRunning()) {
                waitingDotsView.startDotsAnimation()
            }
        } else {
            waitingDotsView.stopDotsAnimation()
        }
    }

    fun recycle() {
        typewriterView.cancelAnimations()
        waitingDotsView.stopDotsAnimation()
    }
}
