/*
 * Shows an image message loaded with Glide into a rounded image view. Long clicks work as soon as
 * the message is bound, but a plain click is only wired after the image has loaded. GIFs are
 * fitted and cross-faded, while other images are centre-cropped. Corner shape and gravity follow
 * the message's side and its vertical position in the group.
 */
package com.quavitro.conversation_ui.viewholders

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.imageview.ShapeableImageView
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.models.SenderAlignment
import com.quavitro.conversation_ui.utils.Alignment
import com.quavitro.conversation_ui.utils.setCorners

internal class ImageMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    messagesConfiguration: MessagesConfiguration?,
) : MessageViewHolder(view, messageListeners, messagesConfiguration) {

    private val imageView: ShapeableImageView = view.findViewById(R.id.quavitro_message_image)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // Returning true consumes the long press, so it does not also fire as a click.
        imageView.setOnLongClickListener {
            messageListeners.onMessageLongClicked(imageView, message)
            true
        }

        loadImage(message)
    }

    private fun loadImage(message: Message) {
        // The same placeholder is shown while loading and when loading fails.
        val placeholder = AppCompatResources.getDrawable(itemView.context, R.drawable.quavitro_image_placeholder)
        val mediaFile =
                (message.messageKind as MessageKind.ImageMessage).image
        val requestBuilder = Glide.with(itemView.context)
                .load(mediaFile.url)
                .apply(RequestOptions().placeholder(placeholder).error(placeholder))

        // Any MIME type containing "gif" takes this branch, so a type such as image/gif is shown
        // whole and cross-faded rather than cropped.
        val glideBuilder = if (mediaFile.mimeType.contains(GIF_MIME_TYPE)) {
            requestBuilder
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade())
        } else {
            requestBuilder
                .centerCrop()
        }
        // A listener from an earlier bind of this recycled holder is dropped first.
        imageView.setOnClickListener(null)
        glideBuilder.into(object : DrawableImageViewTarget(imageView) {
            override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
            ) {
                super.onResourceReady(resource, transition)
                // Only a successfully loaded image becomes clickable; a placeholder or error image
                // stays without a click listener.
                imageView.setOnClickListener {
                    messageListeners.onMessageClicked(imageView, message)
                }
            }
        })
    }

    override fun loadMessageBackground(previousMessage: Message?, message: Message, nextMessage: Message?) {
        // The image is not given a bubble; only its corners are shaped from the side and vertical
        // position.
        imageView.setCorners(
                if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT,
                message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    override fun loadMessageAlignment(alignment: SenderAlignment) {
        super.loadMessageAlignment(alignment)
        val layoutParams = (imageView.layoutParams as FrameLayout.LayoutParams)
        layoutParams.gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
    }

    companion object {

        /**
         * Matched as a substring of the MIME type, not compared as a whole.
         */
        private const val GIF_MIME_TYPE = "gif"
    }
}
