/*
 * Shows a button that asks the listener to load an earlier conversation. A tap hides the button,
 * and INVISIBLE keeps its space, before notifying the listener. Each bind makes it visible again.
 * A configured right-message color, if set, also tints the button.
 */
package com.quavitro.conversation_ui.viewholders

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.models.MessagesConfiguration

class LoadPastConversationViewHolder(view: View, private val messageClickListener: MessageListeners,
                                     private val messagesConfiguration: MessagesConfiguration?) : RecyclerView.ViewHolder(view) {

  private val loadButton: Button = view.findViewById(R.id.quavitro_load)

  fun bind() {
    loadButton.visibility = View.VISIBLE
    loadButton.setOnClickListener {
      loadButton.visibility = View.INVISIBLE
      messageClickListener.onLoadPastConversationClicked()
    }

    messagesConfiguration?.rightMessageBackgroundColor?.let { loadButtonColor(it) }
  }

  private fun loadButtonColor(color: Int) {
    // The button background must be a LayerDrawable whose layer with this id is a
    // GradientDrawable, or one of the casts throws.
    val background = loadButton.background as LayerDrawable
    val drawable = background.findDrawableByLayerId(R.id.quavitro_load_button_background)
    (drawable as GradientDrawable).setColor(color)
  }
}
