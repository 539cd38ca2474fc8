/*
 * Adds, refreshes and removes a chat button view in an activity's content frame. The button is
 * found by a fixed view id, so repeated showChatButton calls on one activity reuse a single view
 * and only refresh its margins, background color and badge. Position and color are read from the
 * callback at each update, so callers change the callback's values before calling updatePosition
 * or updateConfiguration. Each update method returns false and does nothing when the activity has
 * no button.
 */
package com.quavitro.conversation.sdk.controller.chatbox

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.model.configuration.ChatButtonPosition
import com.quavitro.conversation.sdk.model.configuration.ChatboxConfiguration
import com.quavitro.conversation.sdk.model.tracking.chatButtonTouched
import com.quavitro.conversation.sdk.utils.logger.Logger
import com.quavitro.conversation.sdk.view.attachments.AttachmentActivity
import com.quavitro.conversation.sdk.view.conversation.ChatboxActivity

/**
 * Class used to display and manage Overlay over the application
 */
internal class OverlayController(private val callback: OverlayControllerCallback) {

    interface OverlayControllerCallback {
        val chatButtonPosition: ChatButtonPosition
        val chatboxConfiguration: ChatboxConfiguration
    }

    /**
     * Matched by exact class equality, so subclasses of these activities are not excluded.
     */
    private val exceptionsArray: Array<Class<out Activity>> = arrayOf(
        ChatboxActivity::class.java,
        AttachmentActivity::class.java
    )

    internal fun showChatButton(
        activity: Activity,
        showBadge: Boolean,
        clickListener: View.OnClickListener
    ) {
        if (exceptionsArray.contains(activity.javaClass)) {
            return
        }

        if (!hasChatButton(activity)) {
            Logger.log(Logger.Level.VERBOSE, "Showing default chat button.")
            // Inflated without a parent, so layout params are assigned explicitly before the view
            // is added.
            val chatButton =
                RelativeLayout.inflate(
                    activity,
                    R.layout.quavitro_view_conversation_button,
                    null
                )
            chatButton.id = R.id.quavitro_conversation_chat_button
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.LEFT
            )
            chatButton.layoutParams = layoutParams
            // The caller's listener runs first, then the tracking call.
            chatButton.setOnClickListener {
                clickListener.onClick(it)
                chatButtonTouched()
            }
            getRootView(activity).addView(chatButton)
        }
        // Runs for an existing button too, so it picks up the current position, color and badge
        // state.
        updatePosition(activity)
        updateConfiguration(activity)
        updateBadge(activity, showBadge)
    }

    internal fun hideChatButton(activity: Activity) {
        val chatButton = getChatButton(activity)
        chatButton?.let {
            Logger.log(Logger.Level.VERBOSE, "Hiding default chat button.")
            getRootView(activity).removeView(chatButton)
        }
    }

    internal fun hasChatButton(activity: Activity): Boolean {
        return getChatButton(activity) != null
    }

    /**
     * The window's content frame; adding the button as its child layers it over the activity's own
     * layout.
     */
    internal fun getRootView(activity: Activity): FrameLayout {
        return activity.findViewById<FrameLayout>(android.R.id.content)
    }

    internal fun getChatButton(activity: Activity): View? {
        return getRootView(activity).findViewById(R.id.quavitro_conversation_chat_button)
    }

    internal fun updateConfiguration(activity: Activity): Boolean {
        val chatButton = getChatButton(activity) ?: return false

        val chatButtonBackground =
            chatButton.findViewById<ImageView>(R.id.quavitro_view_conversation_button_background)
        val chatButtonBackgroundDrawable =
            chatButtonBackground.background as GradientDrawable
        chatButtonBackgroundDrawable.setColor(callback.chatboxConfiguration.mainColor)

        return true
    }

    internal fun updatePosition(activity: Activity): Boolean {
        val chatButton = getChatButton(activity) ?: return false

        // Reuses the params set at creation. For example, position (24, 48) puts the button 24 px
        // from the left and 48 px from the bottom.
        val layoutParams = chatButton.layoutParams as FrameLayout.LayoutParams
        val chatButtonPosition = callback.chatButtonPosition
        layoutParams.bottomMargin = chatButtonPosition.bottomMargin
        layoutParams.leftMargin = chatButtonPosition.leftMargin
        chatButton.layoutParams = layoutParams
        chatButton.invalidate()
        return true
    }

    private fun updateBadge(activity: Activity, show: Boolean): Boolean {
        val chatButton = getChatButton(activity) ?: return false

        chatButton.findViewById<View>(R.id.quavitro_view_conversation_badge).visibility =
            if (show) View.VISIBLE else View.GONE
        return true
    }
}
