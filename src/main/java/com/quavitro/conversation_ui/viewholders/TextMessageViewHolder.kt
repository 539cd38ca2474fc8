/*
 * Renders a plain text message in one TextView. Each bind resets the text, the text and link
 * color, the click and long-click handlers, the clickable deep links and the optional typeface.
 * The class extends MessageViewHolder and calls its bind first. It overrides the background and
 * alignment hooks so the bubble color and the gravity follow which side the message sits on.
 * Right-side bubbles take the color from MessagesConfiguration when one is given, and otherwise
 * use the library color resource.
 */
package com.quavitro.conversation_ui.viewholders

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.extensions.addLinks
import com.quavitro.conversation_ui.extensions.extractDeepLinks
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.models.SenderAlignment
import com.quavitro.conversation_ui.utils.Alignment
import com.quavitro.conversation_ui.utils.loadBubbleBackground

internal class TextMessageViewHolder(
    val view: View,
    messageListeners: MessageListeners,
    messagesConfiguration: MessagesConfiguration?
) : MessageViewHolder(view, messageListeners, messagesConfiguration) {

    /**
     * Looked up once per holder, so every bind must overwrite all of its state.
     */
    private val messageTextView = view.findViewById<TextView>(R.id.quavitro_message_text)

    /**
     * Built once per holder rather than per bind. It parses each tapped link string into a Uri and
     * passes it to onMessageLinkClicked.
     */
    private val deepLinkClick: (String) -> Unit = {
        messageListeners.onMessageLinkClicked(Uri.parse(it))
    }

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // Only Text kinds may reach this holder; any other MessageKind makes this cast throw
        // ClassCastException.
        val text = (message.messageKind as MessageKind.Text).content

        messageTextView.text = text

        // Left-aligned messages use the primary text color, and right-aligned ones use the
        // right-message color.
        val textColor = if (message.isLeftAlignment()) {
            ContextCompat.getColor(itemView.context, R.color.quavitro_textColorPrimary)
        } else {
            ContextCompat.getColor(itemView.context, R.color.quavitro_rightMessageTextColor)
        }
        messageTextView.setTextColor(textColor)
        // Links get the same color as the body text.
        messageTextView.setLinkTextColor(textColor)

        // Returning true consumes the long press, so the click listener does not also fire for the
        // same gesture.
        messageTextView.setOnLongClickListener {
            messageListeners.onMessageLongClicked(messageTextView, message)
            true
        }
        // The handlers are set again on every bind so they capture the current message, not one
        // from an earlier bind of this row.
        messageTextView.setOnClickListener {
            messageListeners.onMessageClicked(messageTextView, message)
        }

        // Make the deep links found in the text clickable.
        val links = text.extractDeepLinks()
        // deepLinkClick is the callback for every link found in this message.
        messageTextView.addLinks(links, deepLinkClick)

        messagesConfiguration?.typeface?.let {
            messageTextView.typeface = it
        }
    }

    /**
     * The right-side color resolves as the configured rightMessageBackgroundColor, or the resource
     * color when the configuration or its value is null.
     */
    override fun loadMessageBackground(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        val backgroundColor = if (message.isLeftAlignment()) {
            ContextCompat.getColor(itemView.context, R.color.quavitro_leftMessageBackgroundColor)
        } else {
            messagesConfiguration?.rightMessageBackgroundColor
                ?: ContextCompat.getColor(itemView.context, R.color.quavitro_rightMessageBackgroundColor)
        }
        messageTextView.loadBubbleBackground(
            backgroundColor,
            null,
            if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT,
            message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    override fun loadMessageAlignment(alignment: SenderAlignment) {
        super.loadMessageAlignment(alignment)

        // This cast requires the TextView's parent to be a FrameLayout. START and END follow the
        // layout direction, so they flip in right-to-left locales.
        val layoutParams = messageTextView.layoutParams as FrameLayout.LayoutParams

        layoutParams.gravity = if (alignment == SenderAlignment.LEFT) {
            Gravity.START
        } else {
            Gravity.END
        }
    }
}
