/*
 * Shows a translated message as two lines, each prefixed with its upper-cased language code. The
 * original text goes in messageTextView and the translation goes in translatedMessageTextView.
 * Click and long-click handlers sit on the surrounding content layout, so a tap on either line
 * reports the same message. The background hook computes one color and one vertical position, then
 * applies them twice. The original-text view gets the color as its first bubble argument, and the
 * content layout gets it as its second.
 */
package com.quavitro.conversation_ui.viewholders

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.models.SenderAlignment
import com.quavitro.conversation_ui.utils.Alignment
import com.quavitro.conversation_ui.utils.loadBubbleBackground

import java.util.Locale

internal class TranslatedMessageViewHolder(
    view: View,
    messageClickListener: MessageListeners,
    messagesConfiguration: MessagesConfiguration?
) : MessageViewHolder(view, messageClickListener, messagesConfiguration) {

    private val messageTextView = view.findViewById<TextView>(R.id.quavitro_message_text)
    private val translatedMessageTextView = view.findViewById<TextView>(R.id.quavitro_message_translated)
    private val contentLayout = view.findViewById<View>(R.id.quavitro_message_content_layout)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // Only TranslatedMessage kinds may be bound here; any other kind makes this cast throw.
        val content = (message.messageKind as MessageKind.TranslatedMessage).translation

        // For example, source code "en" with original text "Hello" gives "EN - Hello".
        // Upper-casing follows the device locale, so under a Turkish locale "it" becomes "İT".
        messageTextView.text = String.format(
            "%s - %s",
            content.sourceLanguage.code.uppercase(Locale.getDefault()),
            content.originalText
        )
        // The color applies only to the original-text line; the translated line keeps its layout
        // color.
        val textColor = if (message.isLeftAlignment()) {
            ContextCompat.getColor(itemView.context, R.color.quavitro_textColorPrimary)
        } else {
            ContextCompat.getColor(itemView.context, R.color.quavitro_rightMessageTextColor)
        }
        messageTextView.setTextColor(textColor)
        messageTextView.setLinkTextColor(textColor)

        translatedMessageTextView.text = String.format(
            "%s - %s",
            content.targetLanguage.code.uppercase(Locale.getDefault()),
            content.translatedText
        )

        // Handlers are set on every bind so they capture the current message.
        contentLayout.setOnLongClickListener {
            messageListeners.onMessageLongClicked(contentLayout, message)
            true
        }
        contentLayout.setOnClickListener {
            messageListeners.onMessageClicked(contentLayout, message)
        }

        // Only the original-text line takes the configured typeface.
        messagesConfiguration?.typeface?.let {
            messageTextView.typeface = it
        }
    }

    override fun loadMessageBackground(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        // The right-side color is the configured value when present, otherwise the resource color.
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
            message.getVerticalPosition(previousMessage, nextMessage),
            null,
            true
        )
        // Uses the same alignment and vertical position as the call above, so both backgrounds
        // agree for this message.
        contentLayout?.loadBubbleBackground(
            null,
            backgroundColor,
            if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT,
            message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    override fun loadMessageAlignment(alignment: SenderAlignment) {
        super.loadMessageAlignment(alignment)

        // This cast requires messageTextView's parent to be a LinearLayout. Only the original-text
        // line's gravity is changed here.
        val layoutParams = messageTextView.layoutParams as LinearLayout.LayoutParams

        layoutParams.gravity = if (alignment == SenderAlignment.LEFT) {
            Gravity.START
        } else {
            Gravity.END
        }
    }
}
