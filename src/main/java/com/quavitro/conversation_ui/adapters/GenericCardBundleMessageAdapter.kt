/*
 * Feeds a ViewPager with one GenericCardView page per card. instantiateItem inflates the view,
 * gives it the bubble alignment, the vertical position and a horizontal position worked out from
 * the page index and the page count, loads the card and adds the view to the container. The
 * returned view is also the page key, so destroyItem removes that object directly and
 * isViewFromObject compares by equality. Every page has this adapter as its listener, and the
 * adapter passes each action click to messageListeners unchanged.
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
import com.quavitro.conversation_ui.views.GenericCardView

/**
 * Pager adapter that shows one GenericCardView per card in a bundle. Action clicks are forwarded
 * to the message listeners.
 */
internal class GenericCardBundleMessageAdapter(
        private var cards: List<MessageKind.Card>,
        private val messageListeners: MessageListeners,
        private val alignment: Alignment,
        private val verticalPosition: Position
) : PagerAdapter(), GenericCardView.GenericCardClickListener {

    /**
     * instantiateItem also reads this value as count, so a page's horizontal position depends on
     * how many cards the bundle holds.
     */
    override fun getCount(): Int = cards.size

    /**
     * The inflated view is also the page key, as in ProductOfferBundleMessageAdapter.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout's root is the GenericCardView itself.
        val genericCardView = inflater.inflate(
                R.layout.quavitro_generic_card_bundle_item, container, false) as GenericCardView
        genericCardView.listener = this
        // The index and the total go in together, so the same card can get a different bubble
        // position depending on where it sits in the bundle.
        genericCardView.loadMessageBubbleView(alignment, verticalPosition,
                getHorizontalPosition(position, count))
        genericCardView.load(cards[position])
        container.addView(genericCardView)
        return genericCardView
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // view is the object that instantiateItem returned, and that is always the inflated View,
        // so this cast holds.
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    // GenericCardClickListener

    override fun onGenericCardActionClicked(view: View, action: MessageAttachment.Action) {
        messageListeners.onMessageActionClicked(view, action)
    }
}
