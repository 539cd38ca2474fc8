/*
 * Draws a product-offer chat message by handing the rendering to a ProductOfferView found in the
 * item layout. bind casts the message kind to a product offer, registers this holder as the view's
 * click listener, and loads the offer into it. Action clicks from the view are passed on unchanged
 * to messageListeners. The background and alignment overrides give the offer view's own bubble a
 * left or right side and a vertical position, and set the view's gravity in its frame.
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
import com.quavitro.conversation_ui.views.ProductOfferView

internal class ProductOfferMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    messagesConfiguration: MessagesConfiguration?
) :
    MessageViewHolder(view, messageListeners, messagesConfiguration),
    ProductOfferView.ProductOfferClickListener {

    private val productOfferView = view.findViewById<ProductOfferView>(R.id.quavitro_product_offer)

    override fun bind(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        super.bind(previousMessage, message, nextMessage)
        // The cast throws ClassCastException for any other kind, so this holder must only be bound
        // to ProductOffer messages.
        val productOffer = message.messageKind as MessageKind.ProductOffer
        // The listener is set on every bind so that a recycled holder's view always reports to
        // this holder.
        productOfferView.listener = this
        productOfferView.load(productOffer)
    }

    override fun loadMessageBackground(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        // Anything that is not left-aligned is drawn as a right bubble.
        val alignment = if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT
        productOfferView.loadMessageBubbleView(
            alignment,
            message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    override fun loadMessageAlignment(alignment: SenderAlignment) {
        super.loadMessageAlignment(alignment)
        // This requires the offer view's parent to be a FrameLayout, or the cast throws. The
        // params object is changed in place.
        val layoutParams = productOfferView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity =
            if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
    }

    /**
     * Maps the offer view's callback onto the shared message listeners, keeping the clicked view
     * for the receiver.
     */
    override fun onProductOfferActionClicked(view: View, action: MessageAttachment.Action) {
        messageListeners.onMessageActionClicked(view, action)
    }

}
