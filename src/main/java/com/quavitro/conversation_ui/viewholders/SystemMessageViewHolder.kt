/*
 * Shows a system message's text, with a date header above it only when the message is on a
 * different day from the previous one. It extends RecyclerView.ViewHolder directly, so it has no
 * sender alignment or bubble and receives only the previous and current messages. Clicks and long
 * clicks on the text go to the same listener callbacks that the other message holders use.
 */
package com.quavitro.conversation_ui.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.utils.getFormattedDate

internal class SystemMessageViewHolder(
    view: View,
    private val messageClickListener: MessageListeners,
    private val messagesConfiguration: MessagesConfiguration?
) : RecyclerView.ViewHolder(view) {

    private val systemMessageTextView: TextView =
        view.findViewById(R.id.quavitro_message_system_content)

    /**
     * The header is nullable and accessed with safe calls, so layouts without a date view simply
     * show no header.
     */
    private var dateHeaderTextView: TextView? = view.findViewById(R.id.quavitro_message_date)

    fun bind(previousMessage: Message?, message: Message) {
        bindDate(previousMessage, message)
        systemMessageTextView.text =
            (message.messageKind as MessageKind.SystemMessage).content
        systemMessageTextView.setOnLongClickListener {
            messageClickListener.onMessageLongClicked(systemMessageTextView, message)
            // Returning true consumes the long press, so the regular click does not also fire.
            true
        }
        systemMessageTextView.setOnClickListener {
            messageClickListener.onMessageClicked(systemMessageTextView, message)
        }
        messagesConfiguration?.typeface?.let {
            systemMessageTextView.typeface = it
        }
    }

    private fun bindDate(previousMessage: Message?, message: Message) {
        // When the message falls on a different day from the previous one, it shows the formatted
        // sentDate. For a message on the same day, the header is hidden.
        if (!message.isSameDays(previousMessage)) {
            dateHeaderTextView?.text = getFormattedDate(itemView.context, message.sentDate)
            dateHeaderTextView?.visibility = View.VISIBLE
        } else {
            // A recycled holder may still show a header from an earlier bind, so it must be hidden
            // explicitly. GONE also frees the space it took up.
            dateHeaderTextView?.visibility = View.GONE
        }
    }

}
