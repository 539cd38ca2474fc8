package com.quavitro.conversation.sdk.view.common

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.databinding.QuavitroConversationErrorViewBinding
import com.quavitro.conversation.sdk.utils.extensions.setFont

/**
 * Displays an error for the displayed conversation.
 *
 * This view can be either put in XML or added programmatically on top of other elements of your
 * view hierarchy.
 */
class ConversationErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = QuavitroConversationErrorViewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        val fontPath = QuaviTroSDK.chatboxControllerImpl.configuration.fontPath
        // Without a configured font path, the fonts from the layout are kept.
        if (fontPath != null) {
            binding.iadivzeConversationErrorTitle.setFont(context.assets, fontPath)
            binding.iadivzeConversationErrorSubtitle.setFont(context.assets, fontPath)
            binding.quavitroConversationRetryButton.setFont(context.assets, fontPath)
        }
    }

    /**
     * Sets an OnClickListener for the retry button.
     *
     * The button is also responsible for hiding this ConversationErrorView. You should add logic
     * to make the conversation load in the onClick Listener.
     */
    fun setOnRetryClickListener(listener: OnClickListener) {
        // The view hides before the listener runs, so the listener can show it again if the retry
        // fails at once.
        binding.quavitroConversationRetryButton.setOnClickListener {
            // We hide the error view upon retrying
            setVisibility(GONE)
            listener.onClick(it)
        }
    }

    /**
     * Sets a color to be used to tint the button.
     */
    fun setMainColor(mainColor: Int) {
        // A button with no background is left untinted. Each call replaces the previous filter.
        binding.quavitroConversationRetryButton.background?.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Sets the subtitle of the error.
     */
    fun setSubtitle(text: String) {
        binding.iadivzeConversationErrorSubtitle.setText(text)
    }
}
