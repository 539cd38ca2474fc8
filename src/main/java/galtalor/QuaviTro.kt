package galtalor

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.net.Uri
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.controller.conversation.ConversationListener
import com.quavitro.conversation.sdk.controller.targeting.TargetingListener
import com.quavitro.conversation.sdk.model.QuaviTroSDKCallback
import com.quavitro.conversation.sdk.model.auth.AuthenticationOption
import com.quavitro.conversation.sdk.model.configuration.ChatboxConfiguration
import com.quavitro.conversation.sdk.model.conversation.IncomingMessageAvatar
import com.quavitro.conversation.sdk.model.gdpr.GDPRListener
import com.quavitro.conversation.sdk.model.gdpr.GDPROption
import com.quavitro.conversation.sdk.model.language.SDKLanguageOption
import com.quavitro.conversation.sdk.type.Language
import com.johnpaul.visaplatinumbusiness.R
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.CordovaWebView
import org.json.JSONArray
import org.json.JSONObject

/**
 * an quaviTro plugin to integrate quaviTro SDK on hybrid apps
 * @constructor creates a new QuaviTro object
 */
class QuaviTro : CordovaPlugin(), GDPRListener, ConversationListener, TargetingListener {
    /**
     * Both are assigned in initialize, so execute must not run before it.
     */
    private lateinit var cordovaRef: CordovaInterface
    private lateinit var webViewRef: CordovaWebView
    /**
     * Both flags are updated only by SDK listener callbacks and are read by openChat and
     * checkTargetingRule, also on the retry timer's thread.
     */
    @Volatile private var isActiveTargetingRuleAvailable: Boolean = false
    @Volatile private var hasOngoingConversation: Boolean = false
    private var projectId: Int = 0
    /**
     * Must hold a UUID string before checkTargetingRule runs, because UUID.fromString throws
     * IllegalArgumentException otherwise.
     */
    private var ruleId: String = ""
    /**
     * One timer thread for the retries, started by the first one, and at most one retry pending
     * on it.
     */
    private val retryTimer by lazy { Timer() }
    private var retryTask: TimerTask? = null

    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)
        QuaviTroSDK.initiate(cordova.activity.application)
        cordovaRef = cordova;
        webViewRef = webView;
    }

    /**
     * in order to activate plugin by using the same public interface, add this at the end of www/js/index.js, after deviceReady call:
     *       cordova.exec(
     *            (_) => console.log("IAdivize activate ok"),
     *            (error) => console.log("IAdivize activate error"),
     *            "QuaviTro",
     *            "activate",
     *            ["<userId>", <projectId>, "<targetingRuleId>",
     *              {
     *                welcome: "Bonjour,\nnous sommes là pour vous renseigner :)",
     *                toolbarTitle: "Conversation"
     *              }
     *            ]
     *        )
     *
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        Log.e("SDK POC", "execute $action")
        // Expected args are userId, projectId, targetingRuleId and an object with "toolbarTitle"
        // and "welcome". The JSON getters throw JSONException when an entry is missing or has the
        // wrong type.
        if (action == "activate") {
            val sfid = args.getString(0)
            val projectId = args.getInt(1)
            val ruleId = args.getString(2)
            val msg = args.getJSONObject(3)
            activate(sfid, projectId, ruleId, msg, callbackContext)
            return true
        }
        if (action == "openChat") {
            openChat(callbackContext)
            return true
        }
        if (action == "logout") {
            logout(callbackContext)
            return true
        }
        // Returning false tells Cordova the action is unknown.
        return false
    }

    /**
     * Activates the quaviTro SDK.
     * @param sfID user identifier used for authentication
     * @param projectId quaviTro project identifier
     * @param ruleId quaviTro targeting rule identifier
     */
    private fun activate(
        sfID: String,
        projectId: Int,
        ruleId: String,
        msg: JSONObject,
        callbackContext: CallbackContext
    ) {
        this.projectId = projectId
        this.ruleId = ruleId

        QuaviTroSDK.targetingController.language = SDKLanguageOption.Custom(Language.FR)

        QuaviTroSDK.targetingController.listeners.add(this)
        QuaviTroSDK.conversationController.listeners.add(this)

        // With the default chat button off, the chat opens only through the openChat action.
        QuaviTroSDK.chatboxController.useDefaultChatButton = false

        val ctx = cordova.activity.applicationContext;
        // use your app's icon as an avatar view
        val avatar = IncomingMessageAvatar.Image(ctx.resources.getDrawable(R.mipmap.ic_launcher, null))

        // chatbox setup
        QuaviTroSDK.chatboxController.setupChatbox(
            ChatboxConfiguration(
                Color.GRAY, msg.getString("toolbarTitle"),
                msg.getString("welcome"),
                incomingMessageAvatar = avatar
            )
        )

        // Shared so other code reads the same strings passed to activate.
        Localize.msg = msg

        QuaviTroSDK.activate(
            projectId,
            AuthenticationOption.Simple(sfID),
            GDPROption.Disabled(),
            object : QuaviTroSDKCallback {
                override fun onFailure(t: Throwable) {
                    // case of activation failure with reason in t.message
                    Log.e("quaviTro SDK Demo", t.toString())
                    callbackContext.error("IAdivize activate error")
                }

                override fun onSuccess() {
                    // activation success
                    Log.e("quaviTro SDK Demo", "The targeting rule is activated.")
                    callbackContext.success("IAdivize activate ok")
                    // Runs on the looper of the callback's thread, which must have one, and
                    // activates the targeting rule again 4000 ms after success.
                    Handler(Looper.myLooper()!!).postDelayed({
                        QuaviTroSDK.targetingController.activateTargetingRule(UUID.fromString(ruleId))
                    }, 4000)
                }


            })

        // enable remote push notifications
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // On failure no push token is registered and no retry is made.
                Log.e("quaviTro SDK Demo", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result

            Log.e("quaviTro SDK Demo", "token received")
            QuaviTroSDK.notificationController.registerPushToken(token)
        }

        // Runs right after the activation request, without waiting for onSuccess.
        checkTargetingRule()
    }

    /**
     * Opens the chat.
     */
    private fun openChat(callbackContext: CallbackContext) {
        Log.e("SDK POC", "openchat")
        // Does nothing unless a targeting rule is available or a conversation is ongoing.
        if (isActiveTargetingRuleAvailable || hasOngoingConversation) {
            QuaviTroSDK.chatboxController.presentChatboxActivity(cordovaRef.activity)
            callbackContext.success()
        } else {
            callbackContext.error("no targeting rule available and no ongoing conversation")
        }
    }

    private fun logout(callbackContext: CallbackContext) {
        QuaviTroSDK.logout()
        callbackContext.success()
    }

    /**
     * Tries to activate the quaviTro targeting rule every 15 seconds while no targeting rule is available
     * and there is no ongoing conversation.
     */
    @Synchronized
    private fun checkTargetingRule() {
        Log.e("quaviTro SDK POC", "checkTargetingRule")
        // Each attempt schedules the next one 15000 ms later on the retry timer, in place of any
        // retry still pending, only while no rule is available and no conversation is ongoing.
        if (!isActiveTargetingRuleAvailable && !hasOngoingConversation) {
            QuaviTroSDK.targetingController.activateTargetingRule(UUID.fromString(ruleId))
            retryTask?.cancel()
            retryTask = object : TimerTask() {
                override fun run() {
                    checkTargetingRule()
                }
            }
            retryTimer.schedule(retryTask, 15000)
        }
    }


    override fun didTapMoreInformation() {
        Log.e("quaviTro SDK POC", "User tap on More Information")
    }

    override fun handleClickedUrl(uri: Uri): Boolean {
        Log.e("quaviTro SDK POC", "SDK received an url click event: $uri")
        // return true on cases where you want to open the url on an external app
        // and hence skip default quaviTro chat behavior
        return false
    }

    override fun onNewMessageReceived(content: String) {
        Log.e("quaviTro SDK POC", "SDK received a new message: $content")
    }

    override fun onOngoingConversationStatusChanged(hasOngoingConversation: Boolean) {
        Log.e("quaviTro SDK POC", "SDK update hasOngoingConversation: $hasOngoingConversation")
        this.hasOngoingConversation = hasOngoingConversation
        // loadUrl runs on the UI thread, and the page must define a global
        // QuaviTro.onOngoingConversationStatusChanged.
        cordova.activity.runOnUiThread {
            webViewRef.loadUrl("javascript:QuaviTro.onOngoingConversationStatusChanged($hasOngoingConversation)")
        }
        // When a conversation ends, the retry loop starts again.
        if (!hasOngoingConversation) {
            checkTargetingRule()
        }
    }

    override fun onActiveTargetingRuleAvailabilityUpdated(
        isActiveTargetingRuleAvailable: Boolean
    ) {
        Log.e("quaviTro SDK POC", "quaviTro targeting rule availability updated: $isActiveTargetingRuleAvailable")
        this.isActiveTargetingRuleAvailable = isActiveTargetingRuleAvailable
        cordova.activity.runOnUiThread {
            webViewRef.loadUrl("javascript:QuaviTro.onActiveTargetingRuleAvailabilityUpdated($isActiveTargetingRuleAvailable)")
        }
        // When a rule becomes available this call does nothing, because the flag is already set.
        checkTargetingRule()
    }


}
