/*
 * Renders a chat card message into its layout. load reads the card's optional title, text and
 * image plus its action list, and sets the visibility of each part on every call, so the view can
 * be reloaded with another card. loadMessageBubbleView draws the outline and rounds the image
 * corners from the alignment and positions. Action links are rebuilt on each load and report taps
 * through the listener field, which is read at click time, so it can be set before or after load.
 */
package com.quavitro.conversation_ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.databinding.QuavitroGenericCardBinding
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.utils.Alignment
import com.quavitro.conversation_ui.utils.Position
import com.quavitro.conversation_ui.utils.loadBubbleBackground
import com.quavitro.conversation_ui.utils.setCorners

/**
 * Custom view to display generic card
 */
internal class GenericCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives action taps; while it is null, taps on links do nothing because the call goes
     * through a safe call.
     */
    var listener: GenericCardClickListener? = null

    /**
     * Inflated with attachToParent set to true, so the card layout becomes this FrameLayout's
     * child as soon as the view is built.
     */
    private val binding = QuavitroGenericCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Load card content
     */
    fun load(card: MessageKind.Card) {
        loadTitleContentLayoutVisibility(card)
        loadTitle(card.title)
        loadContent(card.text)
        loadImageDividerVisibility(card)
        loadImage(card.image)
        loadLinks(card.actions)
    }

    /**
     * Set rounded corners depending on the alignment and side of the [GenericCardView]
     * @param alignment the [Alignment]
     * @param verticalPosition the [Position] on an vertical axis
     * @param horizontalPosition the [Position] on an horizontal axis
     */
    fun loadMessageBubbleView(
        alignment: Alignment,
        verticalPosition: Position,
        horizontalPosition: Position? = null
    ) {
        // The background color is null and the stroke uses the divider color. The same alignment
        // and positions go to the image as well, so its corners follow the bubble's shape.
        binding.quavitroGenericCard.loadBubbleBackground(
            backgroundColorInt = null,
            strokeColorInt = ContextCompat.getColor(context, R.color.quavitro_dividerColor),
            alignment = alignment,
            verticalPosition = verticalPosition,
            horizontalPosition = horizontalPosition
        )
        binding.quavitroGenericCardImage.setCorners(
            alignment = alignment,
            verticalPosition = verticalPosition,
            horizontalPosition = horizontalPosition
        )
    }

    /**
     * Hides the whole title and text container only when both values are null; one non-null value
     * keeps it shown.
     */
    private fun loadTitleContentLayoutVisibility(card: MessageKind.Card) {
        binding.quavitroGenericCardTitleContentLayout.visibility =
            if (card.title == null && card.text == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * A null title only hides the view and leaves its old text in place; the next non-null title
     * overwrites that text.
     */
    private fun loadTitle(cardTitle: String?) {
        binding.quavitroGenericCardTitle.apply {
            if (cardTitle == null) {
                visibility = View.GONE
            } else {
                text = cardTitle
                visibility = View.VISIBLE
            }
        }
    }

    private fun loadContent(cardContent: String?) {
        binding.quavitroGenericCardContent.apply {
            if (cardContent == null) {
                visibility = View.GONE
            } else {
                text = cardContent
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Display the divider between image and others components if title or content containing and image
     */
    private fun loadImageDividerVisibility(card: MessageKind.Card) {
        // For example, an image with title null and text "Hi" gives VISIBLE. An image with both
        // title and text null gives GONE, since nothing sits beside the image to separate.
        binding.quavitroGenericCardImageDivider.visibility =
            if (card.image == null || (card.title == null && card.text == null)) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    private fun loadImage(cardImage: MessageAttachment.CardImage?) {
        binding.quavitroGenericCardImage.apply {
            if (cardImage == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                contentDescription = cardImage.description
                // centerCrop fills the view and trims whatever overflows. The placeholder shows
                // while the image loads and stays in place if the load fails.
                val options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.quavitro_image_placeholder)
                    .error(R.drawable.quavitro_image_placeholder)
                Glide.with(context)
                    .load(cardImage.url)
                    .apply(options)
                    .into(this)
            }
        }
    }

    private fun loadLinks(actions: Array<MessageAttachment.Action>) {
        val layout = binding.quavitroGenericCardLinkLayout
        // Clearing first makes a repeat load replace the earlier links instead of adding to them;
        // an empty actions array leaves the layout empty.
        layout.removeAllViews()
        actions.forEach { action ->
            val link =
                LayoutInflater.from(layout.context)
                    .inflate(R.layout.quavitro_generic_card_link, layout, false) as TextView
            val divider = LayoutInflater.from(layout.context)
                .inflate(R.layout.quavitro_generic_card_link_divider, layout, false)

            // A null action title falls back to the default open-button string.
            val title = action.title ?: layout.context.resources.getString(R.string.quavitro_offer_open_button)
            link.text = title
            // Each lambda captures its own action, so a tap reports the link view together with
            // the action that link was built from.
            link.setOnClickListener { listener?.onGenericCardActionClicked(link, action) }

            // Each link gets its own divider placed above it, so two actions give divider, link,
            // divider, link.
            layout.addView(divider)
            layout.addView(link)
        }
    }

    /**
     * Implemented by the host to handle taps on card action links.
     */
    interface GenericCardClickListener {
        fun onGenericCardActionClicked(view: View, action: MessageAttachment.Action)
    }
}
