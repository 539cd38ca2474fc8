/*
 * Pages through a bundle's product offers in a ViewPager, inflating one ProductOfferView per page
 * and styling its bubble from the given alignment and vertical position plus a horizontal position
 * derived from the page index and the page count. The adapter sets itself as the click listener of
 * every page and forwards action clicks to the shared MessageListeners. Each page's key object is
 * its inflated root view, which is why isViewFromObject compares the view with the object
 * directly.
 */
package com.quavitro.conversation_ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.utils.Alignment
import com.quavitro.conversation_ui.utils.Position
import com.quavitro.conversation_ui.utils.getHorizontalPosition
import com.quavitro.conversation_ui.viewholders.MessageListeners
import com.quavitro.conversation_ui.views.ProductOfferView

internal class ProductOfferBundleMessageAdapter(
        private var productOffers: List<MessageKind.ProductOffer>,
        private val messageListeners: MessageListeners,
        private val alignment: Alignment,
        private val verticalPosition: Position
) : PagerAdapter(), ProductOfferView.ProductOfferClickListener {

    override fun getCount(): Int = productOffers.size

    /**
     * The view is inflated unattached and then added by hand, and the returned root becomes the
     * page key that destroyItem later removes.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.quavitro_product_offer_bundle_item, container, false)
        val productOfferView = view.findViewById<ProductOfferView>(R.id.quavitro_product_offer_bundle_item)
        productOfferView.listener = this
        // The horizontal position depends on both this page's index and the total count, so the
        // same offer can look different depending on where it sits in the bundle.
        productOfferView.loadMessageBubbleView(alignment, verticalPosition,
                getHorizontalPosition(position, count))
        productOfferView.load(productOffers[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    // ProductOfferClickListener

    override fun onProductOfferActionClicked(view: View, action: MessageAttachment.Action) {
        // Every page shares this one forwarder, so the listener sees the clicked view and action
        // but not the page index.
        messageListeners.onMessageActionClicked(view, action)
    }
}
