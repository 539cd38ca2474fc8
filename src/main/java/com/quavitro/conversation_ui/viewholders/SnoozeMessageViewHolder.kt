/*
 * Shows a snooze notice: a string resource filled with the sender's name, with the name styled
 * bold-italic. When the configuration has a rightMessageBackgroundColor, that color tints the
 * background layer of the logo and the outline stroke of the content area, and the content layout
 * is disabled. With no color set, both drawables keep their resource colors. No bubble background
 * is drawn for this kind.
 */
package com.quavitro.conversation_ui.viewholders

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration

internal class SnoozeMessageViewHolder(
    view: View,
    messageClickListener: MessageListeners,
    messagesConfiguration: MessagesConfiguration?
) : MessageViewHolder(view, messageClickListener, messagesConfiguration) {

    private val messageTextView: TextView = view.findViewById(R.id.quavitro_snooze_message)
    private val snoozeLogo: ImageView = view.findViewById(R.id.quavitro_snooze_logo)

    private var contentLayout: View = view.findViewById(R.id.quavitro_message_content_layout)

    override fun bind(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        super.bind(previousMessage, message, nextMessage)
        // The cast throws ClassCastException unless the kind is SnoozeMessage.
        val snoozeMessage = message.messageKind as MessageKind.SnoozeMessage
        bindSnoozeMessage(snoozeMessage, messagesConfiguration)
        messagesConfiguration?.rightMessageBackgroundColor?.let {
            bindLogoColor(it)
            bindBackgroundColor(it)
        }
    }

    override fun loadMessageBackground(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        // nothing to do
    }

    private fun bindSnoozeMessage(
        snoozeMessage: MessageKind.SnoozeMessage,
        messagesConfiguration: MessagesConfiguration?
    ) {

        messageTextView.text =
            getFormattedContent(R.string.quavitro_snooze_message, snoozeMessage.fromName)
        messagesConfiguration?.typeface?.let {
            messageTextView.typeface = it
        }
    }

    private fun bindLogoColor(color: Int) {
        // The logo must be a LayerDrawable holding a layer with this id that is a
        // GradientDrawable. A missing layer is null, and the cast then throws. Only that layer's
        // fill is recolored.
        val layerDrawable = snoozeLogo.drawable as LayerDrawable
        val snoozeDrawableBackground = layerDrawable.findDrawableByLayerId(R.id.quavitro_ic_snooze_message_background) as GradientDrawable
        snoozeDrawableBackground.setColor(color)
    }

    private fun bindBackgroundColor(color: Int) {
        val drawable = contentLayout.background as GradientDrawable
        // Only the outline takes the configured color. The stroke width comes from a dimension
        // resource.
        drawable.setStroke(itemView.resources.getDimensionPixelSize(R.dimen.quavitro_common_stroke_width), color)
        contentLayout.isEnabled = false
    }

    private fun getFormattedContent(
        contentResId: Int,
        fromName: String
    ): SpannableStringBuilder {
        // getString substitutes fromName into the template. For example, a template of "%1$s
        // snoozed" with "Ana" gives "Ana snoozed", and the span then covers 0 to 3.
        val content = itemView.resources.getString(contentResId, fromName)
        val spannableContent = SpannableStringBuilder(content)

        // indexOf finds the first occurrence, so the span lands on the name only if the template
        // text does not contain that name earlier. If the name is absent, the result is -1 and
        // setSpan throws.
        val startName = spannableContent.indexOf(fromName)
        val boldSpan = StyleSpan(Typeface.BOLD_ITALIC)
        spannableContent.setSpan(
            boldSpan, startName, startName + fromName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return spannableContent
    }

}
