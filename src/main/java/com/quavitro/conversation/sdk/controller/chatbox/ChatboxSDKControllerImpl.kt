/*
 * Drives the default chat button and presents the chatbox activity. It registers itself with its
 * own ActivityLifecycleController, so each change of the tracked activity calls updateChatButton.
 * That method uses the button flag, the targeting and conversation controllers and the stored
 * last-read message id to decide whether OverlayController shows or hides the button. Position and
 * configuration changes are stored first and then pushed to the current activity's overlay, if
 * there is one. OverlayController reads those values back through the callback properties. Unset
 * conversation or targeting controllers count as false.
 */
package com.quavitro.conversation.sdk.controller.chatbox

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.quavitro.conversation.sdk.controller.ActivityLifecycleController
import com.quavitro.conversation.sdk.controller.SDKActivationStatusObserver
import com.quavitro.conversation.sdk.controller.conversation.ConversationSDKController
import com.quavitro.conversation.sdk.controller.targeting.TargetingSDKController
import com.quavitro.conversation.sdk.model.configuration.ChatButtonPosition
import com.quavitro.conversation.sdk.model.configuration.ChatboxConfiguration
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.utils.logger.Logger
import com.quavitro.conversation.sdk.view.conversation.ChatboxActivity

/**
 * Class responsible to handle the chat button and to allow user to present the chatbox
 */
internal class ChatboxSDKControllerImpl :
    SDKActivationStatusObserver(),
    ChatboxSDKController,
    ActivityLifecycleController.CurrentActivityUpdatedListener,
    OverlayController.OverlayControllerCallback {
    override var listeners: List<ChatboxListener> = mutableListOf()

    internal var conversationSDKController: ConversationSDKController? = null
    internal var targetingSDKController: TargetingSDKController? = null

    /**
     * Passing this subscribes this controller as the first lifecycle listener, so activity changes
     * refresh the button.
     */
    internal val activityLifecycleController = ActivityLifecycleController(this)
    internal val overlayController = OverlayController(this)

    /**
     * Pixel margins from the bottom-left corner, 10 and 10 by default; the internal setter sends
     * outside changes through setChatButtonPosition.
     */
    override var chatButtonPosition = ChatButtonPosition(10, 10)
        internal set

    override var useDefaultChatButton: Boolean = true
        set(value) {
            field = value
            // Reapplied at once, so toggling the flag shows or hides the button on the current
            // activity.
            updateChatButton()
        }

    internal var configuration = ChatboxConfiguration(
        -14956722,
        null,
        null,
        null,
        null,
        Color.WHITE,
        Color.BLACK
    )

    internal val configurationListeners = mutableListOf<ChatboxConfigurationListener>()
    override val chatboxConfiguration: ChatboxConfiguration
        get() = configuration

    /**
     * False when no activity is tracked or it has been collected, as well as for any activity that
     * is not a ChatboxActivity.
     */
    override fun isChatboxPresented(): Boolean {
        return activityLifecycleController.currentActivityReference?.get() is ChatboxActivity
    }

    override fun setupChatbox(configuration: ChatboxConfiguration) {
        Logger.log(Logger.Level.VERBOSE, "Setting up Conversation View configuration.")
        this.configuration = configuration
        // With no live activity, the configuration is only stored and listeners are not notified;
        // a button shown later still gets the color, because showChatButton calls
        // updateConfiguration.
        activityLifecycleController.currentActivityReference?.get()?.run {
            overlayController.updateConfiguration(this)
            configurationListeners.forEach { it.onChatboxConfigurationUpdated(configuration) }
        }
    }

    override fun presentChatboxActivity(context: Context) =
        withActivatedSdk("presentChatboxActivity") {
            Logger.log(Logger.Level.VERBOSE, "Presenting chatbox.")
            val intent = Intent(context, ChatboxActivity::class.java)
            context.startActivity(intent)
        }

    override fun setChatButtonPosition(leftMargin: Int, bottomMargin: Int) {
        chatButtonPosition = ChatButtonPosition(leftMargin, bottomMargin)
        activityLifecycleController.currentActivityReference?.get()?.run {
            overlayController.updatePosition(this)
        }
    }

    override fun updateChatButton() {
        activityLifecycleController.currentActivityReference?.get()?.run {
            val hasTargetRule = targetingSDKController?.hasAvailableActiveTargetingRule()
                ?: false
            val hasOngoingConversation =
                conversationSDKController?.hasOngoingConversation() ?: false

            // The button appears only when it is enabled and there is either an ongoing
            // conversation or an active targeting rule.
            if (useDefaultChatButton && (hasOngoingConversation || hasTargetRule)) {
                val lastReadMessageId = PreferencesManager.find(
                    PreferencesManager.Preferences.lastMessageId,
                    ""
                )
                val currentLastMessageId =
                    conversationSDKController?.conversation?.messages?.lastOrNull()?.id ?: ""

                // Stored "a" with latest "b" shows the badge, and latest "a" hides it. With no
                // messages, "" differs from "a", so the badge shows. With nothing stored, no badge
                // shows.
                val shouldShowBadge =
                    lastReadMessageId.isNotBlank() && currentLastMessageId != lastReadMessageId
                // A click presents the chatbox from this activity, still subject to the activation
                // check.
                overlayController.showChatButton(this, shouldShowBadge) { presentChatboxActivity(this) }
            } else {
                overlayController.hideChatButton(this)
            }
        }
    }

    override fun onCurrentActivityUpdated() {
        updateChatButton()
    }
}
