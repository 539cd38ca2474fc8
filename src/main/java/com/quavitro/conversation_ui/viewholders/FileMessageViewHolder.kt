/*
 * Shows a file message as a tappable file name with a tinted file icon at its start. The bind step
 * fills the text, click handler, icon tint, text colour and font. The background step draws a
 * bubble shaped by alignment and vertical position, and the alignment step moves the view to the
 * start or end of its frame.
 */
package com.quavitro.conversation_ui.viewholders

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.models.SenderAlignment
import com.quavitro.conversation_ui.utils.Alignment
import com.quavitro.conversation_ui.utils.loadBubbleBackground

internal class FileMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    messagesConfiguration: MessagesConfiguration?,
) : MessageViewHolder(view, messageListeners, messagesConfiguration) {

    private val file: TextView = view.findViewById(R.id.quavitro_message_file)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // The cast throws if the message is not a FileMessage, so this holder must only be used
        // for that kind.
        file.text = (message.messageKind as MessageKind.FileMessage).file.fileName
        file.setOnClickListener {
            messageListeners.onMessageClicked(file, message)
        }

        // Custom background color
        val messageColor = messagesConfiguration?.rightMessageBackgroundColor ?:
        ContextCompat.getColor(itemView.context, R.color.quavitro_rightMessageBackgroundColor)

        // Custom drawable tint
        AppCompatResources
            .getDrawable(file.context, R.drawable.quavitro_common_compose_action_file_green)
            ?.also { drawable ->
                DrawableCompat.wrap(drawable)
                    .also { DrawableCompat.setTint(it, messageColor) }
                    .also {
                        // The tinted wrapper is placed as the left drawable at its intrinsic size.
                        file.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                    }
            }

        // Custom text color
        file.setTextColor(messageColor)

        // Custom text font
        messagesConfiguration?.typeface?.let {
            // The font is only replaced, and forced to bold, when a typeface is configured;
            // otherwise the view keeps its current one.
            file.setTypeface(it, Typeface.BOLD )
        }
    }

    /**
     * Passes the two window background colours, the bubble colour, the side and the message's
     * vertical position to loadBubbleBackground.
     */
    override fun loadMessageBackground(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        val textBubbleAlignment = if (message.isLeftAlignment()) Alignment.LEFT else Alignment.RIGHT

        val textBubbleBackgroundColor = messagesConfiguration?.rightMessageBackgroundColor ?:
        ContextCompat.getColor(itemView.context, R.color.quavitro_rightMessageBackgroundColor)

        file.loadBubbleBackground(
            ContextCompat.getColor(itemView.context, R.color.quavitro_windowBackgroundPrimary),
            ContextCompat.getColor(itemView.context, R.color.quavitro_windowBackgroundSecondary),
            textBubbleBackgroundColor,
            textBubbleAlignment,
            message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    override fun loadMessageAlignment(alignment: SenderAlignment) {
        super.loadMessageAlignment(alignment)
        // The file view's parent must be a FrameLayout for this cast.
        val layoutParams = (file.layoutParams as FrameLayout.LayoutParams)
        layoutParams.gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
    }
}
