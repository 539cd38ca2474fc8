/*
 * Renders a product offer message. load fills in the image, name, price pair, availability label,
 * description and action links from the offer. loadMessageBubbleView sets the outlined bubble and
 * the matching image corners from the alignment and positions. Optional parts are hidden when
 * their value is null, while the name and main price are always written, even when null. Action
 * links are rebuilt on every load and pass taps to the listener, which is looked up at click time.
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
import com.quavitro.conversation_ui.databinding.QuavitroProductOfferBinding
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.utils.Alignment
import com.quavitro.conversation_ui.utils.Position
import com.quavitro.conversation_ui.utils.loadBubbleBackground
import com.quavitro.conversation_ui.utils.setCorners

/**
 * Custom view to display product offer
 */
internal class ProductOfferView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives action taps; while it is null, taps are ignored because the call goes through a
     * safe call.
     */
    var listener: ProductOfferClickListener? = null

    /**
     * Inflated with attachToParent set to true, so the offer layout is added as this view's child
     * during construction.
     */
    private val binding = QuavitroProductOfferBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Load product offer content
     */
    fun load(productOffer: MessageKind.ProductOffer) {
        loadImage(productOffer.image)
        loadName(productOffer.name)
        loadPrices(productOffer.price, productOffer.offerPrice)
        loadAvailability(productOffer.availability)
        loadDescription(productOffer.description)
        loadLinks(productOffer.actions)
    }

    /**
     * Set rounded corners depending on the [Alignment] and [Position] of the [ProductOfferView]
     * @param alignment the [Alignment]
     * @param verticalPosition the [Position] on an vertical axis
     * @param horizontalPosition the [Position] on an horizontal axis
     */
    fun loadMessageBubbleView(
        alignment: Alignment,
        verticalPosition: Position,
        horizontalPosition: Position? = null
    ) {
        // A null background with the divider color as stroke gives an outlined bubble. Passing the
        // same arguments to the image keeps its corners aligned with the bubble.
        binding.quavitroProductOffer.loadBubbleBackground(
            backgroundColorInt = null,
            strokeColorInt = ContextCompat.getColor(context, R.color.quavitro_dividerColor),
            alignment = alignment,
            verticalPosition = verticalPosition,
            horizontalPosition = horizontalPosition
        )
        binding.quavitroProductOfferImage.setCorners(
            alignment = alignment,
            verticalPosition = verticalPosition,
            horizontalPosition = horizontalPosition
        )
    }

    private fun loadName(content: String?) {
        // Has no visibility handling: a null name only clears the text.
        binding.quavitroProductOfferName.text = content
    }

    private fun loadPrices(normalPrice: String?, offerPrice: String?) {
        // For example, price "20" with offerPrice "15" shows "15" as the main price and "20" in
        // the origin field. With offerPrice null, "20" is the main price and the origin field is
        // hidden. The main price view's visibility is never changed here.
        if (offerPrice == null) {
            binding.quavitroProductOfferPrice.text = normalPrice
            binding.quavitroProductOfferOriginPrice.visibility = View.GONE
        } else {
            binding.quavitroProductOfferOriginPrice.text = normalPrice
            binding.quavitroProductOfferOriginPrice.visibility = View.VISIBLE
            binding.quavitroProductOfferPrice.text = offerPrice
        }
    }

    private fun loadAvailability(productOfferAvailability: MessageAttachment.ProductOffer.Availability?) {
        binding.quavitroProductOfferAvailability.apply {
            if (productOfferAvailability == null) {
                visibility = View.GONE
            } else {
                // Each status sets its own label and a left-side icon at the drawable's intrinsic
                // size; the other three drawable slots are cleared with 0.
                when (productOfferAvailability.status) {
                    MessageAttachment.ProductOffer.AvailabilityStatus.AVAILABLE -> {
                        setText(R.string.quavitro_product_list_product_available)
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.quavitro_product_available, 0, 0, 0
                        )
                    }
                    MessageAttachment.ProductOffer.AvailabilityStatus.UNAVAILABLE -> {
                        setText(R.string.quavitro_product_list_product_unavailable)
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.quavitro_product_unavailable, 0, 0, 0
                        )
                    }
                }

                // The view is shown only after its text and icon are set. This undoes a GONE left
                // by an earlier load whose availability was null.
                visibility = View.VISIBLE
            }
        }
    }

    private fun loadDescription(content: String?) {
        binding.quavitroProductOfferDescription.apply {
            // A null description hides the view and leaves its old text; a non-null one replaces
            // the text and shows it.
            if (content == null) {
                visibility = View.GONE
            } else {
                text = content
                visibility = View.VISIBLE
            }
        }
    }

    private fun loadImage(cardImage: MessageAttachment.CardImage?) {
        val imageView = binding.quavitroProductOfferImage
        val dividerImage = binding.quavitroProductOfferImageDivider

        // Unlike the generic card, the image divider here depends only on whether an image is
        // present, so it shows even when the other fields are empty.
        if (cardImage == null) {
            imageView.visibility = View.GONE
            dividerImage.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            dividerImage.visibility = View.VISIBLE
            imageView.contentDescription = cardImage.description
            // fitCenter scales the whole image to fit inside the view without cropping. The
            // placeholder covers both the loading time and a failed load.
            val options = RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.quavitro_image_placeholder)
                .error(R.drawable.quavitro_image_placeholder)
            Glide.with(imageView.context)
                .load(cardImage.url)
                .apply(options)
                .into(imageView)
        }
    }

    private fun loadLinks(actions: Array<MessageAttachment.Action>) {
        val layout = binding.quavitroProductOfferLinkLayout
        // Clearing first stops a repeat load from stacking links from the previous offer; an empty
        // actions array leaves no links.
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
            // The lambda captures this iteration's action, so each link reports its own action and
            // view.
            link.setOnClickListener { listener?.onProductOfferActionClicked(link, action) }

            // The divider goes in before its link, so every link, including the first, has a
            // divider above it.
            layout.addView(divider)
            layout.addView(link)
        }
    }

    /**
     * Implemented by the host to handle taps on product offer action links.
     */
    interface ProductOfferClickListener {
        fun onProductOfferActionClicked(view: View, action: MessageAttachment.Action)
    }
}
