/*
 * Shows a message that holds several cards or product offers as pages of a ViewPager. Each bind
 * runs the superclass bind first, then pads the pager from the parent width so a card-width page
 * lands on the sender's side, and attaches an adapter chosen by the message kind. Alignment
 * rewrites the layout's constraints directly instead of using the inherited behaviour. The message
 * background is left empty.
 */
package com.quavitro.conversation_ui.viewholders

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.adapters.GenericCardBundleMessageAdapter
import com.quavitro.conversation_ui.adapters.ProductOfferBundleMessageAdapter
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.models.SenderAlignment
import com.quavitro.conversation_ui.utils.Alignment

internal class BundleMessageViewHolder(
    view: View,
    private val parentWidth: Int,
    messageClickListener: MessageListeners,
    messagesConfiguration: MessagesConfiguration?,
) : MessageViewHolder(view, messageClickListener, messagesConfiguration) {

    private val viewPager: ViewPager = view.findViewById(R.id.quavitro_bundle_view_pager)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        val verticalPosition = message.getVerticalPosition(previousMessage, nextMessage)
        val isLeftAligned = message.isLeftAlignment()

        // A page is one card wide; the left block reserves room for the avatar plus two large
        // margins.
        val viewPagerWidth = viewPager.context.resources.getDimensionPixelSize(R.dimen.quavitro_message_card_width)
        val leftBlockWidth = viewPager.context.resources.getDimensionPixelSize(R.dimen.quavitro_message_avatar_size) +
                viewPager.context.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_large) +
                viewPager.context.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_large)
        // For a left-aligned message, the left padding is the avatar block and the right padding
        // is whatever is left. With parentWidth 1080, card 800, avatar 96, large 32 and medium 16,
        // that gives left 160 and right 1080-800-160-16 = 104. For a right-aligned message it
        // gives left 1080-800-32 = 248 and right 16.
        val paddingLeft = if (isLeftAligned) leftBlockWidth else parentWidth - viewPagerWidth - viewPager.context.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_large)
        val paddingRight = if (isLeftAligned) parentWidth - viewPagerWidth - leftBlockWidth - viewPager.context.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_medium) else viewPager.context.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_medium)

        viewPager.setPadding(paddingLeft, 0, paddingRight, 0)

        // Both adapters get the same listeners, alignment and vertical position. Any other kind
        // leaves the pager's adapter as it was.
        when (val messageContent = message.messageKind) {
            is MessageKind.CardBundle -> {
                viewPager.adapter = GenericCardBundleMessageAdapter(
                    messageContent.cards,
                    messageListeners,
                    if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT,
                    verticalPosition
                )
            }
            is MessageKind.ProductOfferBundle -> {
                viewPager.adapter = ProductOfferBundleMessageAdapter(
                    messageContent.productOffers,
                    messageListeners,
                    if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT,
                    verticalPosition
                )
            }
            else -> { }
        }
        // Keeps every page of the bundle alive instead of rebuilding pages while swiping. With no
        // adapter the value is 0, which ViewPager raises to its minimum of 1.
        viewPager.offscreenPageLimit = viewPager.adapter?.count ?: 0
    }

    /**
     * Starts from the current constraints. It moves the sender name and state either beside the
     * avatar barrier or onto the content layout's right edge, then pins the content to both parent
     * edges so the horizontal bias alone decides its side.
     */
    override fun loadMessageAlignment(alignment: SenderAlignment) {
        // Constraints are set here directly instead of using the default alignment behavior
        val constraintSet = ConstraintSet().apply {
            // Cloning keeps the constraints of every view that is not touched below.
            clone(layout)
        }
        val isLeftAlignment = alignment == SenderAlignment.LEFT
        if (isLeftAlignment) {
            // The opposite side is cleared before connecting, so a recycled holder that was
            // right-aligned is not held by both edges.
            constraintSet.clear(R.id.quavitro_sender_name, ConstraintSet.RIGHT)
            constraintSet.connect(
                R.id.quavitro_sender_name, ConstraintSet.LEFT,
                R.id.quavitro_avatar_barrier, ConstraintSet.RIGHT,
                0
            )

            constraintSet.clear(R.id.quavitro_message_state, ConstraintSet.RIGHT)
            constraintSet.connect(
                R.id.quavitro_message_state, ConstraintSet.LEFT,
                R.id.quavitro_avatar_barrier, ConstraintSet.RIGHT,
                0
            )

            // With both edges pinned to the parent, the bias set later positions the content.
            constraintSet.connect(
                R.id.quavitro_message_content_layout, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                0
            )
            constraintSet.connect(
                R.id.quavitro_message_content_layout, ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                0
            )

            // A bias of 0 pushes the content fully to the left.
            constraintSet.setHorizontalBias(R.id.quavitro_message_content_layout, 0.0f)
        } else {
            constraintSet.clear(R.id.quavitro_sender_name, ConstraintSet.LEFT)
            // On the right side, the name and state align to the content's right edge, inset by
            // the large margin.
            constraintSet.connect(
                R.id.quavitro_sender_name, ConstraintSet.RIGHT,
                R.id.quavitro_message_content_layout, ConstraintSet.RIGHT,
                itemView.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_large)
            )

            constraintSet.clear(R.id.quavitro_message_state, ConstraintSet.LEFT)
            constraintSet.connect(
                R.id.quavitro_message_state, ConstraintSet.RIGHT,
                R.id.quavitro_message_content_layout, ConstraintSet.RIGHT,
                itemView.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_large)
            )

            constraintSet.connect(
                R.id.quavitro_message_content_layout, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                0
            )
            constraintSet.connect(
                R.id.quavitro_message_content_layout, ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                0
            )

            // A bias of 1 pushes the content fully to the right.
            constraintSet.setHorizontalBias(R.id.quavitro_message_content_layout, 1.0f)
        }
        // Nothing above takes effect until the set is applied to the layout.
        constraintSet.applyTo(layout)
        val layoutParams = (viewPager.layoutParams as FrameLayout.LayoutParams)
        // The pager is also placed at the start or end of its FrameLayout parent.
        layoutParams.gravity = if (isLeftAlignment) Gravity.START else Gravity.END
    }

    /**
     * Bundle messages should not have any background.
     */
    override fun loadMessageBackground(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {

    }
}
