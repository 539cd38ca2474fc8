/*
 * Drives a RecyclerView chat list by turning each Message's kind into a view-type ordinal,
 * inflating the matching layout and view holder for that ordinal, and binding each item together
 * with its neighbours. setMessages replaces the backing list in place and dispatches DiffUtil
 * updates, optionally putting a LoadPastConversationMessage at index 0. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must stay consistent, because binding casts the holder
 * to the class that creation chose for that kind, and a mismatch throws ClassCastException.
 * Typing-indicator holders get recycle() when RecyclerView recycles them.
 */
package com.quavitro.conversation_ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.extensions.containsUrl
import com.quavitro.conversation_ui.models.LoadPastConversationMessage
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.viewholders.BundleMessageViewHolder
import com.quavitro.conversation_ui.viewholders.FileMessageViewHolder
import com.quavitro.conversation_ui.viewholders.GenericCardMessageViewHolder
import com.quavitro.conversation_ui.viewholders.ImageMessageViewHolder
import com.quavitro.conversation_ui.viewholders.LinkSentMessageViewHolder
import com.quavitro.conversation_ui.viewholders.LoadPastConversationViewHolder
import com.quavitro.conversation_ui.viewholders.MessageListeners
import com.quavitro.conversation_ui.viewholders.MessageViewHolder
import com.quavitro.conversation_ui.viewholders.PreviewLinkMessageViewHolder
import com.quavitro.conversation_ui.viewholders.ProductOfferMessageViewHolder
import com.quavitro.conversation_ui.viewholders.QuickReplyMessageViewHolder
import com.quavitro.conversation_ui.viewholders.SnoozeMessageViewHolder
import com.quavitro.conversation_ui.viewholders.SystemMessageViewHolder
import com.quavitro.conversation_ui.viewholders.TextMessageViewHolder
import com.quavitro.conversation_ui.viewholders.TransferMessageViewHolder
import com.quavitro.conversation_ui.viewholders.TranslatedMessageViewHolder
import com.quavitro.conversation_ui.viewholders.TypingIndicatorMessageViewHolder

/**
 * The constructor list is kept and later cleared and refilled by setMessages, so a caller holding
 * the same list object sees those changes; parentWidth is handed only to the bundle view holder.
 */
internal open class MessageRecyclerViewAdapter(
        private var messages: MutableList<Message>,
        private val parentWidth: Int,
        private val listener: MessageListeners,
        private val messagesConfiguration: MessagesConfiguration? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The diff is computed on the calling thread, so large lists cost time there. With three new
     * messages and the flag set, the adapter ends up with four items, the load-past row at
     * position 0.
     */
    fun setMessages(newMessages: List<Message>, displayLoadPastConversationView: Boolean = false) {
        // Copying lets the load-past row be inserted without touching the caller's list, and works
        // even if that list is read-only.
        val internalMessages = newMessages.toMutableList()
        if (displayLoadPastConversationView) {
            internalMessages.add(0, LoadPastConversationMessage())
        }
        // This must run while this.messages still holds the old contents, since the callback
        // compares the old and new lists.
        val diffResult = DiffUtil.calculateDiff(MessageDiffCallback(this.messages, internalMessages))
        // The list is refilled before dispatching, so getItemCount already reports the new size
        // when RecyclerView reacts to the dispatched updates.
        messages.clear()
        messages.addAll(internalMessages)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = messages.size

    /**
     * Out-of-range positions return null instead of throwing, which lets binding ask for position
     * - 1 at the first row and position + 1 at the last row. For example, position 0 gets a null
     * previous item.
     */
    protected open fun getItem(position: Int): Message? {
        return if (messages.size > position && position >= 0) messages[position] else null
    }

    /**
     * Typing indicators bind with only the item, system messages with the previous item, the
     * load-past row with nothing, and every other kind with both the previous and the next item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { item ->
            when (item.messageKind) {
                is MessageKind.TypingIndicatorMessage -> {
                    (holder as TypingIndicatorMessageViewHolder).bind(item)
                }
                is MessageKind.SystemMessage -> {
                    (holder as SystemMessageViewHolder).bind(getItem(position - 1), item)
                }
                is MessageKind.LoadPastConversation -> {
                    (holder as LoadPastConversationViewHolder).bind()
                }
                else -> {
                    (holder as MessageViewHolder).bind(getItem(position - 1), item, getItem(position + 1))
                }
            }
        }
    }

    /**
     * Layouts are inflated with parent for layout params but not attached, as RecyclerView
     * attaches them itself. Both bundle types share one layout and holder. Any ordinal not
     * matched, TEXT included, falls to the text holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MessageItemType.IMAGE.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_image, parent, false)
                ImageMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
            MessageItemType.FILE.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_file, parent, false)
                FileMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
            MessageItemType.QUICK_REPLY.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_quick_reply, parent, false)
                QuickReplyMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
            MessageItemType.TRANSLATED.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_translated, parent, false)
                TranslatedMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
            MessageItemType.GENERIC_CARD.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_card, parent, false)
                GenericCardMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
            MessageItemType.PRODUCT_OFFER.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_product_offer, parent, false)
                ProductOfferMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
            MessageItemType.GENERIC_CARD_BUNDLE.ordinal, MessageItemType.PRODUCT_OFFER_BUNDLE.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_bundle, parent, false)
                BundleMessageViewHolder(view, this.parentWidth, this.listener, this.messagesConfiguration)
            }
            MessageItemType.SNOOZE.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_snooze, parent, false)
                SnoozeMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
            MessageItemType.TRANSFER.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_transfer, parent, false)
                TransferMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
            MessageItemType.TYPING_INDICATOR.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_typing_indicator, parent, false)
                // This holder is the only one built without the listener.
                TypingIndicatorMessageViewHolder(view, messagesConfiguration)
            }
            MessageItemType.SYSTEM.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_system, parent, false)
                SystemMessageViewHolder(view, this.listener, messagesConfiguration)
            }
            MessageItemType.LOAD_PAST_CONVERSATION.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_load_past_conversation_view, parent, false)
                LoadPastConversationViewHolder(view, this.listener, messagesConfiguration)
            }
            MessageItemType.PREVIEW_LINK.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_preview_link, parent, false)
                PreviewLinkMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
            MessageItemType.LINK_SENT.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_link_sent, parent, false)
                LinkSentMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_message_text, parent, false)
                TextMessageViewHolder(view, this.listener, this.messagesConfiguration)
            }
        }
    }

    /**
     * Branches are tested in order and the first match wins. Reading messages[position] directly
     * throws on a bad index, unlike getItem. Kinds not listed here map to TEXT.
     */
    override fun getItemViewType(position: Int): Int {
        val message = this.messages[position]
        return when {
            message.messageKind is MessageKind.LinkSent -> {
                MessageItemType.LINK_SENT.ordinal
            }
            message.messageKind is MessageKind.ImageMessage -> {
                MessageItemType.IMAGE.ordinal
            }
            message.messageKind is MessageKind.FileMessage -> {
                MessageItemType.FILE.ordinal
            }
            message.messageKind is MessageKind.QuickReplyMessage -> {
                MessageItemType.QUICK_REPLY.ordinal
            }
            message.messageKind is MessageKind.TranslatedMessage -> {
                MessageItemType.TRANSLATED.ordinal
            }
            message.messageKind is MessageKind.Card -> {
                MessageItemType.GENERIC_CARD.ordinal
            }
            message.messageKind is MessageKind.CardBundle -> {
                MessageItemType.GENERIC_CARD_BUNDLE.ordinal
            }
            message.messageKind is MessageKind.ProductOffer -> {
                MessageItemType.PRODUCT_OFFER.ordinal
            }
            message.messageKind is MessageKind.ProductOfferBundle -> {
                MessageItemType.PRODUCT_OFFER_BUNDLE.ordinal
            }
            message.messageKind is MessageKind.SnoozeMessage -> {
                MessageItemType.SNOOZE.ordinal
            }
            message.messageKind is MessageKind.TransferMessage -> {
                MessageItemType.TRANSFER.ordinal
            }
            message.messageKind is MessageKind.TypingIndicatorMessage -> {
                MessageItemType.TYPING_INDICATOR.ordinal
            }
            message.messageKind is MessageKind.SystemMessage -> {
                MessageItemType.SYSTEM.ordinal
            }
            message.messageKind is MessageKind.LoadPastConversation -> {
                MessageItemType.LOAD_PAST_CONVERSATION.ordinal
            }
            // Only Text kinds are checked for URLs, and the is-check comes first so content is
            // read on a Text. For example, a Text whose content makes containsUrl() return true
            // becomes PREVIEW_LINK; otherwise it falls through to TEXT.
            message.messageKind is MessageKind.Text && message.messageKind.content.containsUrl() -> {
                MessageItemType.PREVIEW_LINK.ordinal
            }
            else -> {
                MessageItemType.TEXT.ordinal
            }
        }
    }

    /**
     * Only typing-indicator holders get cleanup here; every other holder is left unchanged.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is TypingIndicatorMessageViewHolder) {
            holder.recycle()
        }
    }

    /**
     * The ordinals of these entries are the view-type ints. A new entry needs a branch in both
     * getItemViewType and onCreateViewHolder, or its rows get the text holder.
     */
    internal enum class MessageItemType {
        TEXT,
        PREVIEW_LINK,
        LINK_SENT,
        IMAGE,
        FILE,
        QUICK_REPLY,
        TRANSLATED,
        GENERIC_CARD,
        GENERIC_CARD_BUNDLE,
        PRODUCT_OFFER,
        PRODUCT_OFFER_BUNDLE,
        SNOOZE,
        TRANSFER,
        TYPING_INDICATOR,
        SYSTEM,
        LOAD_PAST_CONVERSATION
    }
}
