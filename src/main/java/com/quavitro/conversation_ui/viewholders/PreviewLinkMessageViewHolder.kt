/*
 * Binds a text message and shows a preview card for the first link in its text. super.bind runs
 * the shared setup, which calls this class's loadMessageBackground and loadMessageAlignment. After
 * that, the text, colours, click handlers and font are set, and the preview is loaded when the
 * text holds links. The text and the preview are drawn as the top and bottom halves of one bubble.
 */
package com.quavitro.conversation_ui.viewholders

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.extensions.addLinks
import com.quavitro.conversation_ui.extensions.extractLinks
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.models.SenderAlignment
import com.quavitro.conversation_ui.utils.Alignment
import com.quavitro.conversation_ui.utils.Position
import com.quavitro.conversation_ui.utils.loadBubbleBackground
import com.quavitro.conversation_ui.views.preview_link.PreviewLinkView

/**
 * A Class that binds a [MessageKind.Text] with a link preview to a view.
 */
internal class PreviewLinkMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    messagesConfiguration: MessagesConfiguration?
) : MessageViewHolder(view, messageListeners, messagesConfiguration) {

    private val messageTextView: TextView = view.findViewById(R.id.quavitro_message_text)
    private val previewLinkView: PreviewLinkView = view.findViewById(R.id.quavitro_message_preview_link)

    /**
     * Built once per holder and passed to addLinks, so each tapped link in the text reaches
     * onMessageLinkClicked as a Uri.
     */
    private val linkClick: (String) -> Unit = { url -> messageListeners.onMessageLinkClicked(Uri.parse(url)) }

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // The cast assumes only Text messages are bound here. Any other kind throws
        // ClassCastException.
        with(message.messageKind as MessageKind.Text) {
            val text = content

            messageTextView.text = text

            // Link colour matches the text colour, so links in a bubble are not set apart by
            // colour.
            val textColor = if (message.isLeftAlignment()) {
                ContextCompat.getColor(itemView.context, R.color.quavitro_textColorPrimary)
            } else {
                ContextCompat.getColor(itemView.context, R.color.quavitro_rightMessageTextColor)
            }

            messageTextView.setTextColor(textColor)
            messageTextView.setLinkTextColor(textColor)
            // Returning true consumes the long press, so the ordinary click does not also fire.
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

            // Every link is made clickable in the text, but only the first one is previewed and
            // sent on a preview click.
            val links = text.extractLinks()
            if (links.isNotEmpty()) {
                val firstLink: String = links[0]
                messageTextView.addLinks(links, linkClick)

                // The loader uses the configured right-bubble colour, falling back to the resource
                // colour, for both alignments.
                previewLinkView.setLoaderColor(
                    messagesConfiguration?.rightMessageBackgroundColor ?: ContextCompat.getColor(
                        itemView.context,
                        R.color.quavitro_rightMessageBackgroundColor
                    )
                )
                previewLinkView.setOnClickListener {
                    messageListeners.onMessagePreviewLinkClicked(previewLinkView, firstLink)
                }
                previewLinkView.load(firstLink)
                previewLinkView.visibility = View.VISIBLE
            } else {
                // Hidden when there are no links, so a recycled row does not keep an old preview.
                previewLinkView.visibility = View.GONE
            }
        }
    }

    override fun loadMessageBackground(previousMessage: Message?, message: Message, nextMessage: Message?) {
        val backgroundColor = if (message.isLeftAlignment()) {
            ContextCompat.getColor(itemView.context, R.color.quavitro_leftMessageBackgroundColor)
        } else {
            messagesConfiguration?.rightMessageBackgroundColor
                ?: ContextCompat.getColor(itemView.context, R.color.quavitro_rightMessageBackgroundColor)
        }

        val verticalPosition = message.getVerticalPosition(previousMessage, nextMessage)

        val alignment = if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT
        // The text takes the top of the group shape: ALONE or START become START, and END or
        // MIDDLE become MIDDLE. Its bottom is always left open for the preview below it.
        val messageTextPosition = when (verticalPosition) {
            Position.ALONE, Position.START -> Position.START
            Position.END, Position.MIDDLE -> Position.MIDDLE
        }
        messageTextView.loadBubbleBackground(backgroundColor, null, alignment, messageTextPosition)

        // The preview takes the bottom: ALONE or END become END, and the others become MIDDLE. For
        // example, a lone message gives the text START and the preview END, which together form
        // one full bubble.
        val previewLinkPosition = when (verticalPosition) {
            Position.ALONE, Position.END -> Position.END
            Position.START, Position.MIDDLE -> Position.MIDDLE
        }
        previewLinkView.loadMessageBubbleView(alignment, previewLinkPosition)
    }

    override fun loadMessageAlignment(alignment: SenderAlignment) {
        super.loadMessageAlignment(alignment)

        // After the base class has moved the whole content layout, both children are aligned to
        // the bubble's side within their LinearLayout parent.
        val gravity = if (alignment == SenderAlignment.LEFT) {
            Gravity.START
        } else {
            Gravity.END
        }

        (messageTextView.layoutParams as LinearLayout.LayoutParams).gravity = gravity
        (previewLinkView.layoutParams as LinearLayout.LayoutParams).gravity = gravity
    }
}
