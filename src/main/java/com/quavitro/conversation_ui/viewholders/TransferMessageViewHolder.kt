/*
 * Renders a transfer message. It shows a line built from a string resource with the sender name in
 * bold italic, plus a reason row in italic that is hidden when no reason is given. When
 * MessagesConfiguration supplies rightMessageBackgroundColor, that color tints the background
 * layer of the transfer logo and the stroke of the content layout. The background hook is
 * overridden to do nothing, so the row's look comes from its layout and from loadBackgroundColor.
 * The typeface from the configuration goes to both the message and the reason text.
 */
package com.quavitro.conversation_ui.viewholders

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration

internal class TransferMessageViewHolder(
    view: View,
    messageClickListener: MessageListeners,
    messagesConfiguration: MessagesConfiguration?
) : MessageViewHolder(view, messageClickListener, messagesConfiguration) {

    private val messageTextView = view.findViewById<TextView>(R.id.quavitro_transfer_message)
    private val transferLogo = view.findViewById<ImageView>(R.id.quavitro_transfer_logo)
    private var contentLayout: View = view.findViewById(R.id.quavitro_message_content_layout)
    /**
     * A ConstraintLayout Group, so setting its visibility shows or hides every view it references
     * together.
     */
    private val reasonLayout = view.findViewById<Group>(R.id.quavitro_transfer_reason_layout)
    private val reason = view.findViewById<TextView>(R.id.quavitro_transfer_reason_content)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)
        // Only TransferMessage kinds may be bound here; any other kind makes this cast throw.
        val transferMessage = message.messageKind as MessageKind.TransferMessage

        loadTransferMessage(transferMessage, messagesConfiguration)
        loadTransferReasonMessage(transferMessage)

        // With no configured color, the logo and stroke keep the colors their drawables already
        // have.
        messagesConfiguration?.rightMessageBackgroundColor?.let { color ->
            loadLogoColor(color)
            loadBackgroundColor(color)
        }
    }

    /**
     * Deliberately empty, so no bubble background is loaded for this row.
     */
    override fun loadMessageBackground(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        // no-op
    }

    private fun loadTransferMessage(
        transferMessage: MessageKind.TransferMessage,
        messagesConfiguration: MessagesConfiguration?
    ) {
        messageTextView.text =
            getFormattedContent(
                R.string.quavitro_transfer_message,
                transferMessage.fromName
            )

        messagesConfiguration?.typeface?.let { typeface ->
            messageTextView.typeface = typeface
            reason.typeface = typeface
        }
    }

    private fun loadTransferReasonMessage(transferMessage: MessageKind.TransferMessage) {
        val reasonContent = transferMessage.reason

        // A reason that is null or "" hides the whole reason group. Otherwise the group is shown
        // again, which matters when a row that was hidden for an earlier message is reused.
        if (reasonContent.isNullOrEmpty()) {
            reasonLayout.visibility = View.GONE
        } else {
            reasonLayout.visibility = View.VISIBLE
            reason.text = getFormattedReason(reasonContent)
        }
    }

    private fun loadLogoColor(color: Int) {
        // Requires the logo drawable to be a LayerDrawable holding a GradientDrawable layer with
        // this id; only that layer is recolored.
        val iconLayer = transferLogo.drawable as LayerDrawable
        val bg = iconLayer.findDrawableByLayerId(R.id.quavitro_ic_transfer_message_background) as GradientDrawable
        bg.setColor(color)
    }

    private fun loadBackgroundColor(color: Int) {
        val contentBg = contentLayout.background as GradientDrawable
        // The stroke width comes from a dimension resource converted to pixels, and the stroke
        // color is the configured color.
        contentBg.setStroke(itemView.resources.getDimensionPixelSize(R.dimen.quavitro_common_stroke_width), color)
        contentLayout.isEnabled = false
    }

    /**
     * getString substitutes fromName into the resource, and indexOf finds its first occurrence so
     * the span covers just the name. For example, if the text were "From Support" and fromName
     * were "Support", the span would run from 5 to 12. SPAN_EXCLUSIVE_INCLUSIVE also styles any
     * text inserted right at the end of the span.
     */
    private fun getFormattedContent(@StringRes contentResId: Int, fromName: String): SpannableStringBuilder {
        val formattedContentMessage = itemView.resources.getString(contentResId, fromName)
        val spannableStringBuilder = SpannableStringBuilder(formattedContentMessage)
        val startIndex = spannableStringBuilder.indexOf(fromName)
        val stopIndex = startIndex + fromName.length
        val textStyle =
            StyleSpan(Typeface.BOLD_ITALIC)
        spannableStringBuilder.setSpan(
            textStyle,
            startIndex,
            stopIndex,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return spannableStringBuilder
    }

    /**
     * Works the same way as getFormattedContent, but it formats with String.format in the default
     * locale and applies italic instead of bold italic.
     */
    private fun getFormattedReason(reasonContent: String): SpannableStringBuilder {
        val formattedReasonMessage =
            String.format(itemView.resources.getString(R.string.quavitro_transfer_reason_message), reasonContent)
        val spannableStringBuilder = SpannableStringBuilder(formattedReasonMessage)
        val startIndex = spannableStringBuilder.indexOf(reasonContent)
        val stopIndex = startIndex + reasonContent.length
        val textStyle =
            StyleSpan(Typeface.ITALIC)
        spannableStringBuilder.setSpan(
            textStyle,
            startIndex,
            stopIndex,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return spannableStringBuilder
    }
}
