/*
 * Renders a sent link message as a text bubble that shows the label, or the raw link when the
 * label is blank. bind calls the base bind first, then sets the text, the text color for the
 * message's side, the typeface and the click handlers. When a link is present, its click handler
 * replaces the generic one. loadMessageBackground picks the bubble color and shape from the
 * message's side and its place in a run of messages, and loadMessageAlignment sets the text view's
 * gravity.
 */
package com.quavitro.conversation_ui.viewholders

import android.net.Uri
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
import com.quavitro.conversation_ui.utils.Position
import com.quavitro.conversation_ui.utils.loadBubbleBackground

internal class LinkSentMessageViewHolder(view: View,
                                messageListeners: MessageListeners,
                                messagesConfiguration: MessagesConfiguration?)
  : MessageViewHolder(view, messageListeners, messagesConfiguration) {

  private val messageTextView: TextView = view.findViewById(R.id.quavitro_message_link_sent)
  /**
   * Parses the link string into a Uri and hands it to the listener.
   */
  private val linkClick: (url: String) -> Unit = { url -> messageListeners.onMessageLinkClicked(Uri.parse(url)) }

  override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
    super.bind(previousMessage, message, nextMessage)
    // The cast throws if the message kind is not LinkSent, so this holder must only be bound to
    // link messages.
    val messageKind = message.messageKind as MessageKind.LinkSent
    // Fall back to the raw link when no label text is set
    messageTextView.text = messageKind.text.takeIf { !it.isBlank() } ?: messageKind.link
    // Left-aligned messages use the primary text color, and right-aligned ones use the
    // right-message text color.
    messageTextView.setTextColor(if (message.isLeftAlignment()) ContextCompat.getColor(itemView.context, R.color.quavitro_textColorPrimary) else ContextCompat.getColor(itemView.context, R.color.quavitro_rightMessageTextColor))
    messageTextView.setOnLongClickListener {
      messageListeners.onMessageLongClicked(messageTextView, message)
      true
    }
    messageTextView.setOnClickListener {
      messageListeners.onMessageClicked(messageTextView, message)
    }
    messagesConfiguration?.typeface?.let { messageTextView.typeface = it }
    val link = messageKind.link
    // This replaces the listener set above, so the order matters: with a non-empty link, a tap
    // opens the link instead of calling onMessageClicked, and an empty link keeps the generic
    // click.
    if (link.isNotEmpty()) messageTextView.setOnClickListener { linkClick(link) }
  }

  override fun loadMessageBackground(previousMessage: Message?, message: Message, nextMessage: Message?) {
    // Only the right side can take a color from the configuration; the left side always uses the
    // resource color.
    val backgroundColor =
      if (message.isLeftAlignment()) ContextCompat.getColor(itemView.context, R.color.quavitro_leftMessageBackgroundColor)
      else messagesConfiguration?.rightMessageBackgroundColor ?: ContextCompat.getColor(itemView.context, R.color.quavitro_rightMessageBackgroundColor)

    val verticalPosition = message.getVerticalPosition(previousMessage, nextMessage)
    val alignment = if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT
    // Four positions collapse to two shapes: START and ALONE give START, and END and MIDDLE give
    // MIDDLE, so the last bubble of a run looks like a middle one.
    val position = when (verticalPosition) {
      Position.START, Position.ALONE -> Position.START
      Position.END, Position.MIDDLE -> Position.MIDDLE
    }
    messageTextView.loadBubbleBackground(ContextCompat.getColor(itemView.context, R.color.quavitro_windowBackgroundPrimary),
        ContextCompat.getColor(itemView.context, R.color.quavitro_windowBackgroundSecondary),
        backgroundColor,
        alignment,
        position
    )
  }

  override fun loadMessageAlignment(alignment: SenderAlignment) {
    // The base alignment is applied first, then the text view's own gravity; its layout params
    // must be LinearLayout.LayoutParams or the cast throws.
    super.loadMessageAlignment(alignment)
    (messageTextView.layoutParams as LinearLayout.LayoutParams).gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
  }
}
