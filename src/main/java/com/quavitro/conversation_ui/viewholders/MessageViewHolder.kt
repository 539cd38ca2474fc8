/*
 * Binds the parts every message row shares: the status line, the day header, the sender name, the
 * avatar and the horizontal placement of the bubble. Subclasses supply the content and the bubble
 * background. The adapter passes in the previous and next messages, and each show-or-hide choice
 * here compares the message with one of those neighbours. bind runs its steps in a fixed order and
 * ends with alignment, background and sender name. Subclasses that override bind or
 * loadMessageAlignment must call super, as @CallSuper requires. The views are looked up once and
 * reused across binds, so most steps set both the shown and the hidden state.
 */
package com.quavitro.conversation_ui.viewholders

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageState
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.models.SenderAlignment
import com.quavitro.conversation_ui.models.SenderAvatar
import com.quavitro.conversation_ui.utils.RoundedTransformation
import com.quavitro.conversation_ui.utils.getFormattedDate

/**
 * A Class that binds a [Message] to a view, common to all types of messages
 */
internal abstract class MessageViewHolder(
    view: View,
    protected val messageListeners: MessageListeners,
    protected val messagesConfiguration: MessagesConfiguration?
) : RecyclerView.ViewHolder(view) {

    /**
     * Root ConstraintLayout whose constraints loadMessageAlignment rewrites on each bind. It must
     * contain every view id referenced there.
     */
    protected var layout: ConstraintLayout = view.findViewById(R.id.quavitro_message_layout)

    /**
     * These three views are nullable, so a row layout may leave them out. Every use goes through a
     * safe call, and a missing view simply skips that step.
     */
    private val statusTextView: TextView? = view.findViewById(R.id.quavitro_message_state)
    private val dateHeaderTextView: TextView? = view.findViewById(R.id.quavitro_message_date)
    private val senderNameTextView: TextView? = view.findViewById(R.id.quavitro_sender_name)
    /**
     * The avatar views are declared non-null, so every layout used with this holder needs these
     * ids.
     */
    private val avatarLayout: View = view.findViewById(R.id.quavitro_message_avatar)
    private val avatar: ImageView = view.findViewById(R.id.quavitro_conversation_item_avatar)
    private val presence: View = view.findViewById(R.id.quavitro_conversation_item_presence)

    /**
     * Bind the data of messages inside the MessageView
     */
    @CallSuper
    open fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        with(message) {
            // This flag only matters for RECEIVED messages in loadStatus. SENDING and FAILURE
            // statuses are shown whatever its value.
            val shouldShowInformation = forceToBeAloneOnItsGroup || isLastMessageOfGroup(nextMessage)
            statusTextView?.let { loadStatus(it, message, shouldShowInformation) }
            loadDate(previousMessage, message)

            // Hidden first so a recycled row never keeps an earlier name. setSenderNameIfNeeded at
            // the end shows it again when needed.
            senderNameTextView?.visibility = View.GONE

            // Applied only when a typeface is configured. Otherwise the views keep whatever
            // typeface they already had.
            messagesConfiguration?.typeface?.let { setFont(it) }

            val isLastMessageOfGroup = isLastMessageOfGroup(nextMessage)
            val isLeftSender = sender.alignment == SenderAlignment.LEFT
            // The avatar is shown only for left-aligned senders at the end of a group or forced
            // alone. Otherwise it becomes INVISIBLE, which keeps its width, so left bubbles within
            // a group stay lined up against the avatar barrier.
            loadAvatar(sender.avatar, isLeftSender && (isLastMessageOfGroup || message.forceToBeAloneOnItsGroup))

            // The listener is set even when the avatar is invisible. Invisible views receive no
            // touches, so clicks only arrive from shown avatars.
            avatarLayout.setOnClickListener {
                messageListeners.onMessageAvatarClicked(avatarLayout, message)
            }
            loadMessageAlignment(sender.alignment)
            // The subclass gets both neighbours so it can choose the bubble shape for the
            // message's place in its group.
            loadMessageBackground(previousMessage, message, nextMessage)
            setSenderNameIfNeeded(previousMessage, message)
        }
    }

    /**
     * Load the background of the message depending on his alignment, sender colors, location (first, middle, last of group)
     */
    abstract fun loadMessageBackground(previousMessage: Message?, message: Message, nextMessage: Message?)

    @CallSuper
    protected open fun loadMessageAlignment(alignment: SenderAlignment) {
        // Cloning copies the layout's current constraints, so only the anchors changed below
        // differ. applyTo writes the result back at the end.
        val constraints = ConstraintSet().also { it.clone(layout) }
        val isLeft = alignment == SenderAlignment.LEFT
        val senderAlignmentAnchor = if (isLeft) ConstraintSet.LEFT else ConstraintSet.RIGHT
        val senderOppositeAnchor = if (isLeft) ConstraintSet.RIGHT else ConstraintSet.LEFT

        // The opposite side is cleared first. Otherwise a row recycled from the other alignment
        // would stay anchored on both sides.
        constraints.clear(R.id.quavitro_sender_name, senderOppositeAnchor)
        constraints.connect(
            R.id.quavitro_sender_name,
            senderAlignmentAnchor,
            R.id.quavitro_message_content_layout,
            senderAlignmentAnchor,
            0
        )
        constraints.clear(R.id.quavitro_message_state, senderOppositeAnchor)
        constraints.connect(
            R.id.quavitro_message_state,
            senderAlignmentAnchor,
            R.id.quavitro_message_content_layout,
            senderAlignmentAnchor,
            0
        )

        // Left case: the content starts at the avatar barrier and ends a margin before the
        // parent's right edge. Bias 0 pushes a narrower bubble to the left.
        if (isLeft) {
            constraints.connect(
                R.id.quavitro_message_content_layout,
                ConstraintSet.LEFT,
                R.id.quavitro_avatar_barrier,
                ConstraintSet.RIGHT,
                0
            )
            constraints.connect(
                R.id.quavitro_message_content_layout,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT,
                itemView.resources.getDimensionPixelSize(R.dimen.quavitro_left_message_margin_end)
            )
            constraints.setHorizontalBias(R.id.quavitro_message_content_layout, 0f)
        } else {
            // Right case: the content spans from a start margin to the parent's right edge minus a
            // large margin. Bias 1 pushes a narrower bubble to the right.
            constraints.connect(
                R.id.quavitro_message_content_layout,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                itemView.resources.getDimensionPixelSize(R.dimen.quavitro_right_message_margin_start)
            )
            constraints.connect(
                R.id.quavitro_message_content_layout,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT,
                itemView.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_large)
            )
            constraints.setHorizontalBias(R.id.quavitro_message_content_layout, 1f)
        }
        constraints.applyTo(layout)
    }

    /**
     * Load the status of the message
     */
    open fun loadStatus(statusTextView: TextView, message: Message, setStatusVisible: Boolean) {
        // The click listener and drawables are cleared because this holder may have shown a
        // FAILURE row with a retry icon before.
        statusTextView.setOnClickListener(null)
        statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        when (message.messageState) {
            MessageState.SENDING -> {
                statusTextView.text = itemView.resources.getString(R.string.quavitro_conversation_status_sending)
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                statusTextView.visibility = View.VISIBLE
            }
            MessageState.RECEIVED -> {
                // A received message shows only its send time, formatted for the device locale. It
                // is visible only when shouldShowInformation was true.
                statusTextView.text = DateUtils.formatDateTime(
                    itemView.context,
                    message.sentDate.time,
                    DateUtils.FORMAT_SHOW_TIME
                )
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                statusTextView.visibility = if (setStatusVisible) View.VISIBLE else View.GONE
            }
            // A failure shows a retry icon at the end with small padding, and it is always
            // visible.
            MessageState.FAILURE -> {
                statusTextView.text = itemView.resources.getString(R.string.quavitro_conversation_status_failed)
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quavitro_ic_retry, 0)
                statusTextView.compoundDrawablePadding =
                    itemView.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_small)
                statusTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun loadDate(previousMessage: Message?, message: Message) {
        // The header appears when the message falls on a different day from the previous one. How
        // a null previous message (the first row) is handled is decided by isSameDays.
        val isSameDay = message.isSameDays(previousMessage)
        if (!isSameDay) {
            val context = itemView.context
            dateHeaderTextView?.text = getFormattedDate(context, message.sentDate)
            dateHeaderTextView?.visibility = View.VISIBLE
        } else {
            dateHeaderTextView?.visibility = View.GONE
        }
    }

    private fun loadAvatar(senderAvatar: SenderAvatar?, loadImage: Boolean) {
        if (loadImage) {
            // The presence dot is always hidden for message avatars.
            presence.visibility = View.GONE

            val placeHolder = AppCompatResources.getDrawable(itemView.context, R.drawable.quavitro_message_avatar_placeholder)
            // One placeholder covers loading, a null model (fallback) and a failed load.
            val options = RequestOptions()
                .placeholder(placeHolder)
                .fallback(placeHolder)
                .error(placeHolder)
                .transform(
                    CenterCrop(),
                    RoundedTransformation(
                        itemView.context.resources.getDimension(R.dimen.quavitro_message_avatar_size).toInt(), 0, 0
                    )
                )
            // A Url is turned into a string and an Image is passed as is. Anything else, including
            // a null avatar, becomes null, so Glide shows the fallback.
            val image = when (senderAvatar) {
                is SenderAvatar.Url -> senderAvatar.value.toString()
                is SenderAvatar.Image -> senderAvatar.value
                else -> null
            }

            // Loading into the same ImageView replaces any request left over from an earlier bind
            // of this recycled holder.
            Glide.with(itemView.context).load(image).apply(options).into(avatar)
            avatarLayout.visibility = View.VISIBLE
        } else {
            avatarLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Covers only the shared text views. Subclasses apply the typeface to their own content views.
     */
    private fun setFont(typeface: Typeface) {
        statusTextView?.typeface = typeface
        senderNameTextView?.typeface = typeface
        dateHeaderTextView?.typeface = typeface
    }

    private fun setSenderNameIfNeeded(previousMessage: Message?, message: Message) {
        val isFirstMessageOfGroup = message.isFirstMessageOfGroup(previousMessage)
        val usernameVisible = message.sender.displayName.isNotEmpty()
        val isMine = message.sender.id == messagesConfiguration?.mySenderId
        // The name shows only on the first message of a group, for a sender other than mySenderId,
        // and only when the name is non-empty. With no configuration the id is compared with null,
        // so no sender counts as mine unless its id is null.
        val shouldShowUsername = isFirstMessageOfGroup && !isMine && usernameVisible

        if (shouldShowUsername) {
            senderNameTextView?.apply {
                text = message.sender.displayName
                visibility = View.VISIBLE
            }
        } else {
            senderNameTextView?.visibility = View.GONE
        }
    }
}
