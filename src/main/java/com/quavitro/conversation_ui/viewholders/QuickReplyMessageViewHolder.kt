/*
 * Draws a quick-reply message: a text bubble with a vertical list of choice buttons below it,
 * which is rebuilt on every bind. bind fills the text first and then recreates one inflated
 * TextView per choice in choicesLayout. Choices are clickable and forward their string to
 * messageListeners only when the sender is left-aligned; otherwise they are disabled. Colors come
 * from resources, but a configured rightMessageBackgroundColor overrides the right bubble fill as
 * well as the stroke and text of every choice.
 */
package com.quavitro.conversation_ui.viewholders

import android.graphics.drawable.GradientDrawable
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

internal class QuickReplyMessageViewHolder(view: View, messageListeners: MessageListeners, messagesConfiguration: MessagesConfiguration?) :
    MessageViewHolder(view, messageListeners, messagesConfiguration) {

    private val messageTextView = view.findViewById<TextView>(R.id.quavitro_message_text)

    private var choicesLayout = view.findViewById<LinearLayout>(R.id.quavitro_message_quick_reply_choices_parent)

    override fun bind(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        super.bind(previousMessage, message, nextMessage)
        // The cast throws ClassCastException unless the kind is QuickReplyMessage.
        val content = message.messageKind as MessageKind.QuickReplyMessage
        bindQuickReplyMessage(message, content, messagesConfiguration)
        // Choice clickability and gravity follow the sender's alignment, not the alignment of each
        // individual choice.
        bindChoices(message.sender.alignment, content)
    }

    private fun bindQuickReplyMessage(
        message: Message,
        quickReplyMessage: MessageKind.QuickReplyMessage,
        messagesConfiguration: MessagesConfiguration?
    ) {
        messageTextView.text = quickReplyMessage.message
        // Left messages use the primary text color and right messages use the right-message color.
        // Link color is matched so that links do not stand out.
        val textColor: Int = if (message.isLeftAlignment()) {
            ContextCompat.getColor(itemView.context, R.color.quavitro_textColorPrimary)
        } else {
            ContextCompat.getColor(itemView.context, R.color.quavitro_rightMessageTextColor)
        }
        messageTextView.setTextColor(textColor)
        messageTextView.setLinkTextColor(textColor)
        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire when the finger lifts.
        messageTextView.setOnLongClickListener {
            messageListeners.onMessageLongClicked(messageTextView, message)
            true
        }
        messageTextView.setOnClickListener {
            messageListeners.onMessageClicked(messageTextView, message)
        }
        messagesConfiguration?.typeface?.let {
            messageTextView.typeface = it
        }
    }

    private fun bindChoices(
        alignment: SenderAlignment,
        quickReplyMessage: MessageKind.QuickReplyMessage,
    ) {
        // A recycled holder still has the previous message's choices attached. Without clearing,
        // the buttons would pile up, for example 2 old plus 3 new giving 5.
        choicesLayout.removeAllViews()
        for (choice in quickReplyMessage.choices) {
            val choiceTextView = inflateChoiceTextView(choice, alignment)
            choicesLayout.addView(choiceTextView)
        }
    }

    private fun inflateChoiceTextView(
        choice: String,
        alignment: SenderAlignment
    ): TextView {
        // Inflating with a null root drops any layout params from the XML. That is why fresh
        // LinearLayout params are built and assigned below.
        val choiceTextView = View.inflate(
            itemView.context,
            R.layout.quavitro_message_quick_reply_text_view,
            null
        ) as TextView
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        // The small margin separates the stacked choices vertically.
        layoutParams.bottomMargin =
            itemView.context.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_small)
        layoutParams.gravity =
            if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
        choiceTextView.text = choice
        choiceTextView.layoutParams = layoutParams
        // This assumes the inflated view's background is a GradientDrawable. The configured color
        // becomes the outline stroke, the text color and the link color, and the fill is left
        // alone.
        messagesConfiguration?.rightMessageBackgroundColor?.let {
            (choiceTextView.background as GradientDrawable).setStroke(
                itemView.resources.getDimensionPixelSize(R.dimen.quavitro_common_stroke_width),
                it
            )
            choiceTextView.setTextColor(it)
            choiceTextView.setLinkTextColor(it)
        }
        // Only left-aligned choices can be tapped. Each one sends its own string through
        // onMessageQuickReplyChoiceClicked.
        if (alignment == SenderAlignment.LEFT) {
            choiceTextView.isClickable = true
            choiceTextView.isEnabled = true
            choiceTextView.setOnClickListener {
                messageListeners.onMessageQuickReplyChoiceClicked(choice)
            }
        } else {
            // Right-side choices are disabled so that they can only be displayed, not tapped.
            choiceTextView.isClickable = false
            choiceTextView.isEnabled = false
        }
        messagesConfiguration?.typeface?.let {
            choiceTextView.typeface = it
        }
        return choiceTextView
    }

    override fun loadMessageBackground(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        // Example: a right message with rightMessageBackgroundColor set uses that color. With it
        // null, the message falls back to the right-message resource color. Left messages always
        // use the left resource color.
        val backgroundColor = if (message.isLeftAlignment()) {
            ContextCompat.getColor(itemView.context, R.color.quavitro_leftMessageBackgroundColor)
        } else {
            messagesConfiguration?.rightMessageBackgroundColor
                ?: ContextCompat.getColor(
                    itemView.context,
                    R.color.quavitro_rightMessageBackgroundColor
                )
        }
        val alignment = if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT
        messageTextView.loadBubbleBackground(
            backgroundColor,
            null,
            alignment,
            message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    /**
     * The same gravity is applied to the text and to the choices container, so both sit on the
     * sender's side. Both must have LinearLayout parents.
     */
    override fun loadMessageAlignment(alignment: SenderAlignment) {
        super.loadMessageAlignment(alignment)
        val gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
        (messageTextView.layoutParams as LinearLayout.LayoutParams).gravity = gravity
        (choicesLayout.layoutParams as LinearLayout.LayoutParams).gravity = gravity
    }

}
