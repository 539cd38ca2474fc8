/*
 * Shows a single card message by handing the card content to a GenericCardView. The holder
 * registers itself as the card's listener and forwards action clicks to the shared message
 * listeners. The background and gravity follow the message's side.
 */
package com.quavitro.conversation_ui.viewholders

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.models.SenderAlignment
import com.quavitro.conversation_ui.utils.Alignment
import com.quavitro.conversation_ui.views.GenericCardView

internal class GenericCardMessageViewHolder(
    view: View,
    messageClickListener: MessageListeners,
    messagesConfiguration: MessagesConfiguration?,
) : MessageViewHolder(view, messageClickListener, messagesConfiguration), GenericCardView.GenericCardClickListener {

    private val genericCardView: GenericCardView = view.findViewById(R.id.quavitro_generic_card)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // The cast throws for any kind other than Card.
        val messageContent = message.messageKind as MessageKind.Card
        // The listener is set before load so the card's actions report back to this holder.
        genericCardView.listener = this
        genericCardView.load(messageContent)
    }

    override fun loadMessageBackground(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        // The card view draws its own bubble from the side and the vertical position within the
        // group.
        genericCardView.loadMessageBubbleView(
            if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT,
            message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    override fun loadMessageAlignment(alignment: SenderAlignment) {
        super.loadMessageAlignment(alignment)
        val layoutParams = (genericCardView.layoutParams as FrameLayout.LayoutParams)
        layoutParams.gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
    }

    /**
     * Action clicks from the card go to the shared listeners unchanged.
     */
    override fun onGenericCardActionClicked(view: View, action: MessageAttachment.Action) {
        messageListeners.onMessageActionClicked(view, action)
    }
}
