/*
 * Builds the five SDK controllers once, wires them to each other and moves the SDK through the OFF
 * → INITIALIZED → ACTIVATING → ACTIVATED states, copying each state change to every controller.
 * initiate must run first: it registers activity lifecycle callbacks and sets up preferences,
 * logging, connectivity watching and the security provider. activate then clears stored data,
 * validates and stores the project id and authentication option, fetches a visitor JWT over
 * GraphQL on an IO coroutine when none is stored, and finishes in activateSdk. logout disables
 * push notifications and then clears everything, returning to INITIALIZED. Shared state is
 * currentStatus plus the values kept by PreferencesManager.
 */
package com.quavitro.conversation.sdk

import android.app.Application
import android.util.Log
import com.google.gson.GsonBuilder
import com.quavitro.conversation.sdk.controller.SDKActivationStatusObserver
import com.quavitro.conversation.sdk.controller.chatbox.ChatboxController
import com.quavitro.conversation.sdk.controller.chatbox.ChatboxSDKControllerImpl
import com.quavitro.conversation.sdk.controller.conversation.ConversationController
import com.quavitro.conversation.sdk.controller.conversation.ConversationSDKControllerImpl
import com.quavitro.conversation.sdk.controller.notification.NotificationController
import com.quavitro.conversation.sdk.controller.notification.NotificationSDKControllerImpl
import com.quavitro.conversation.sdk.controller.targeting.TargetingController
import com.quavitro.conversation.sdk.controller.targeting.TargetingListener
import com.quavitro.conversation.sdk.controller.targeting.TargetingSDKControllerImpl
import com.quavitro.conversation.sdk.controller.transaction.TransactionController
import com.quavitro.conversation.sdk.controller.transaction.TransactionSDKControllerImpl
import com.quavitro.conversation.sdk.model.QuaviTroSDKCallback
import com.quavitro.conversation.sdk.model.SdkActivationError
import com.quavitro.conversation.sdk.model.SdkActivationErrorReason
import com.quavitro.conversation.sdk.model.auth.AuthenticationOption
import com.quavitro.conversation.sdk.model.gdpr.GDPROption
import com.quavitro.conversation.sdk.model.graphql.GraphQLApi
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.xmpp.connection.ConnectionStatusObserver
import com.quavitro.conversation.sdk.utils.logger.GraylogManager
import com.quavitro.conversation.sdk.utils.logger.Logger
import com.quavitro.conversation.sdk.utils.security.initSecurityProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object QuaviTroSDK {

    /**
     * One GraphQLApi instance is shared by the conversation, notification, targeting and
     * transaction controllers; the chatbox controller is built without it.
     */
    internal val graphQLApi: GraphQLApi = GraphQLApi()
    /**
     * These vals are assigned in the init block below, which runs after graphQLApi is initialized
     * because object initializers run in textual order.
     */
    internal val chatboxControllerImpl: ChatboxSDKControllerImpl

    internal val conversationControllerImpl: ConversationSDKControllerImpl

    internal val notificationControllerImpl: NotificationSDKControllerImpl

    internal val targetingControllerImpl: TargetingSDKControllerImpl

    internal val transactionControllerImpl: TransactionSDKControllerImpl

    /**
     * Each public property returns the same implementation instance, exposed only through its
     * interface type.
     */
    val chatboxController: ChatboxController
        get() = chatboxControllerImpl

    val conversationController: ConversationController
        get() = conversationControllerImpl

    val notificationController: NotificationController
        get() = notificationControllerImpl

    val targetingController: TargetingController
        get() = targetingControllerImpl

    val transactionController: TransactionController
        get() = transactionControllerImpl

    enum class ActivationStatus {
        OFF, INITIALIZED, ACTIVATING, ACTIVATED
    }

    /**
     * All five controllers are constructed before any cross-reference is set, so each assignment
     * below points at a fully built instance.
     */
    init {
        chatboxControllerImpl = ChatboxSDKControllerImpl()
        conversationControllerImpl = ConversationSDKControllerImpl(graphQLApi)
        notificationControllerImpl = NotificationSDKControllerImpl(graphQLApi)
        targetingControllerImpl = TargetingSDKControllerImpl(graphQLApi)
        transactionControllerImpl = TransactionSDKControllerImpl(graphQLApi)

        chatboxControllerImpl.conversationSDKController = conversationControllerImpl
        chatboxControllerImpl.targetingSDKController = targetingControllerImpl
        // The transaction controller receives the activity events observed by the chatbox
        // controller's lifecycle controller.
        chatboxControllerImpl.activityLifecycleController.listeners.add(transactionControllerImpl)

        conversationControllerImpl.chatboxSDKController = chatboxControllerImpl
        conversationControllerImpl.targetingSDKController = targetingControllerImpl

        targetingControllerImpl.conversationSDKController = conversationControllerImpl
        // Whenever targeting reports a change in whether an active rule exists, the chat button is
        // redrawn.
        targetingControllerImpl.listeners.add(object : TargetingListener {
            override fun onActiveTargetingRuleAvailabilityUpdated(isActiveTargetingRuleAvailable: Boolean) {
                chatboxControllerImpl.updateChatButton()
            }
        })
    }

    /**
     * A new list is built on each access; its order is the order in which controllers receive a
     * status change.
     */
    private val controllers: List<SDKActivationStatusObserver>
        get() = listOf(
            // Controllers to set activation status
            chatboxControllerImpl,
            conversationControllerImpl,
            notificationControllerImpl,
            targetingControllerImpl,
            transactionControllerImpl
        )

    /**
     * Changed only through setActivationStatus, so the SDK's status and the controllers' statuses
     * stay in step.
     */
    private var currentStatus = ActivationStatus.OFF

    @JvmStatic
    var logLevel: Logger.Level = Logger.Level.WARNING

    val activationStatus
        get() = currentStatus

    /**
     * Stores the status and then pushes it to each controller in list order. It is also called
     * from the IO coroutine in authenticateVisitor, so it does not always run on the main thread.
     */
    internal fun setActivationStatus(value: ActivationStatus) {
        currentStatus = value

        controllers.forEach {
            it.activationStatus = value
        }
    }

    @JvmStatic
    fun initiate(application: Application) {
        Log.i("quaviTro", "Initiating quaviTro SDK...")
        // Work happens only in OFF, so the lifecycle callbacks are registered once; repeated calls
        // in any other state only emit the log line above.
        if (activationStatus == ActivationStatus.OFF) {

            // Register the SDK activity lifecycle callbacks
            application.registerActivityLifecycleCallbacks(chatboxControllerImpl.activityLifecycleController)

            // The application context is passed to every initializer below instead of the
            // Application itself.
            val context = application.applicationContext
            // Initiate SDK Preferences manager
            PreferencesManager.initPreferences(context)

            // Initiate logger
            GraylogManager.initGraylog(context = context)

            // Initiate connection manager
            ConnectionStatusObserver.initConnectionStatusObserver(context = context)

            // Initiate security provider
            initSecurityProvider(context = context)

            Logger.log(Logger.Level.INFO, "quaviTro SDK is now initialized.")

            // Mark SDK as "initialized"
            setActivationStatus(ActivationStatus.INITIALIZED)
        }
    }

    /**
     * Activate quaviTro Conversation SDK.
     *
     * This method must be called after the QuaviTroSDK is initialized. It allows
     * the creation of a new SDK session.
     *
     * @param projectId quaviTro Project Identifier
     * @param authenticationOption Authentication data to authenticate a visitor
     */
    @JvmStatic
    fun activate(
        projectId: Int,
        authenticationOption: AuthenticationOption,
        gdprOption: GDPROption = GDPROption.Disabled(),
        callback: QuaviTroSDKCallback? = null
    ) {

        // Only INITIALIZED starts an activation. OFF, ACTIVATING and ACTIVATED just log, and the
        // callback is not invoked in those cases.
        when (activationStatus) {
            ActivationStatus.OFF -> {
                Logger.log(
                    Logger.Level.ERROR,
                    "quaviTro SDK can't be activated yet, you need to call initiate first."
                )
            }
            ActivationStatus.ACTIVATING -> {
                Logger.log(Logger.Level.INFO, "quaviTro SDK is currently activating")
            }
            ActivationStatus.INITIALIZED -> {
                // ACTIVATING is set before any work, so a second activate call made while the
                // token request is in flight falls into the ACTIVATING branch and is ignored.
                setActivationStatus(ActivationStatus.ACTIVATING)

                Logger.log(Logger.Level.INFO, "Activating the quaviTro Conversation SDK.")
                // Only errors thrown synchronously reach the catch below; a failed token request
                // inside the coroutine is reported separately in authenticateVisitor.
                try {
                    // Clear previously stored data
                    clear()

                    // Validate and save projectId
                    validateProjectId(projectId)

                    // Validate and save AuthenticationOption
                    validateAuthenticationOption(authenticationOption)

                    // Save given GDPROption
                    conversationControllerImpl.gdprOption = gdprOption

                    // Retrieve a Visitor JWT if none is stored yet
                    authenticateVisitor(
                            projectId = projectId,
                            authOption = authenticationOption,
                            callback = callback
                    )
                } catch (e: Exception) {
                    // The status is reset to INITIALIZED so activate can be retried.
                    // SdkActivationError is passed to the callback and the chat button is
                    // refreshed; any other exception is rethrown after the reset.
                    Logger.log(Logger.Level.VERBOSE, "Error during activation: ${e.message}")
                    // Mark the activation as failed
                    setActivationStatus(ActivationStatus.INITIALIZED)

                    if (e is SdkActivationError) {
                        Logger.log(Logger.Level.ERROR, e.message)
                        callback?.onFailure(e)
                        chatboxControllerImpl.updateChatButton()
                    } else {
                        throw e
                    }
                }
            }
            ActivationStatus.ACTIVATED -> {
                Logger.log(Logger.Level.INFO, "quaviTro SDK is already activated.")
            }
        }
    }

    /**
     * Logout previous active user and clean all stored data
     */
    @JvmStatic
    fun logout() {
        // Disable Push Notifications
        notificationControllerImpl.disablePushNotifications(object: QuaviTroSDKCallback {
            // logoutSDK runs whether or not disabling push succeeds, so local data is cleared in
            // both cases.
            override fun onSuccess() {
                logoutSDK()
            }

            override fun onFailure(t: Throwable) {
                logoutSDK()
            }
        })
    }

    /**
     * After clear, the status returns to INITIALIZED unless the SDK was never initiated. A logout
     * before initiate therefore clears data but leaves the status at OFF.
     */
    private fun logoutSDK() {
        // Clear completely previous instance
        clear()

        // If some Activation has been done before,
        // SDK is now back to "initialized" state
        if (activationStatus != ActivationStatus.OFF) {
            setActivationStatus(ActivationStatus.INITIALIZED)
        }
    }

    /**
     * Clear quaviTro SDK for future use
     */
    internal fun clear() {
        // The transaction, targeting and conversation controllers are cleared first. The chat
        // button is refreshed after hasConversation is set to false, and only then are the
        // preferences flagged removeOnClear deleted.
        transactionControllerImpl.clear()
        targetingControllerImpl.clear()
        conversationControllerImpl.clear()
        conversationControllerImpl.setHasConversation(false)

        chatboxControllerImpl.updateChatButton()

        // Remove preferences if they are marked as "clearable"
        PreferencesManager.Preferences.values()
            .filter { it.removeOnClear }
            .forEach {
                PreferencesManager.remove(it)
            }
    }

    /**
     * Validate received projectId.
     * If the received one is not the same as the stored one, clear
     * previous SDK data.
     * Then save the received projectId.
     */
    private fun validateProjectId(projectId: Int) {
        // A projectId of -1 is rejected with INVALID_PROJECT_ID. Otherwise, for example, stored 12
        // and incoming 15 triggers clear() before 15 is saved. A stored DEFAULT_INT_VALUE means
        // nothing was saved, so no clear happens.
        if (projectId != -1) {
            // Get previously saved projectId if any
            val savedProjectId = PreferencesManager.find(PreferencesManager.Preferences.projectId, PreferencesManager.DEFAULT_INT_VALUE)
            if (savedProjectId != PreferencesManager.DEFAULT_INT_VALUE) {
                if (savedProjectId != projectId) {
                    // Delete previous instance of the SDK if the received projectId
                    // is not the same as the previous one
                    clear()
                }
            }
            // Save given projectId
            Logger.log(Logger.Level.VERBOSE, "Saving project identifier.")
            PreferencesManager.put(PreferencesManager.Preferences.projectId, projectId)
        } else {
            throw SdkActivationError(SdkActivationErrorReason.INVALID_PROJECT_ID)
        }
    }

    private fun validateAuthenticationOption(authenticationOption: AuthenticationOption) {
        // Simple stores type 1 and Anonymous stores type 0. The type is written before the userId
        // check, so a rejected Simple option still leaves type 1 stored when the error is thrown.
        when (authenticationOption) {
            is AuthenticationOption.Simple -> {
                // Save the authentication option type
                PreferencesManager.put(PreferencesManager.Preferences.authenticationOptionType, 1)

                // Ensure user id is valid
                if (authenticationOption.userId.isEmpty()) {
                    throw SdkActivationError(SdkActivationErrorReason.INVALID_AUTH_USER_ID)
                }
            }
            is AuthenticationOption.Anonymous -> {
                // Save the authentication option type
                PreferencesManager.put(PreferencesManager.Preferences.authenticationOptionType, 0)
            }
        }

        // Save authentication option
        Logger.log(Logger.Level.VERBOSE, "Saving AuthenticationOption.")
        // The whole option is serialized to JSON with a default Gson instance and stored as one
        // string preference.
        val jsonValue = GsonBuilder().create().toJson(authenticationOption)
        PreferencesManager.put(
                PreferencesManager.Preferences.authenticationOption,
                jsonValue
        )
    }

    /**
     * With a stored token, activation finishes synchronously on the caller's thread. Without one,
     * activate returns while the status stays ACTIVATING until the coroutine completes.
     */
    private fun authenticateVisitor(projectId: Int, authOption: AuthenticationOption, callback: QuaviTroSDKCallback?) {
        // Check if the visitor is already authenticated by checking if token is present or not
        val visitorToken = PreferencesManager.find(PreferencesManager.Preferences.visitorJwtToken, "")

        // isBlank treats both an empty token and a whitespace-only token as missing.
        if (visitorToken.isBlank()) {
            Logger.log(Logger.Level.VERBOSE, "Requesting visitor JWT token.")

            // Make a request to Visitor Mutation
            GlobalScope.launch(Dispatchers.IO) {

                val jwt = graphQLApi.authenticateVisitor(
                        projectId = projectId,
                        authenticationOption = authOption
                )

                // On a null JWT the status goes back to INITIALIZED on the IO thread, and the
                // failure callback runs on the main thread. Unlike the synchronous failure path,
                // the chat button is not refreshed here.
                if (jwt == null) {
                    setActivationStatus(ActivationStatus.INITIALIZED)
                    val error = SdkActivationError(SdkActivationErrorReason.REQUEST_TOKEN_ERROR)
                    Logger.log(Logger.Level.ERROR, error.message)
                    withContext(Dispatchers.Main) {
                        callback?.onFailure(error)
                    }

                } else {
                    // The success path runs on the main thread: it stores the raw token, stores
                    // the vuid only when the payload has one, and then completes activation.
                    withContext(Dispatchers.Main) {
                        Logger.log(Logger.Level.INFO, "Visitor token request succeeded.")

                        Logger.log(Logger.Level.VERBOSE, "Saving visitor JWT.")
                        // Save received token
                        PreferencesManager.put(
                                PreferencesManager.Preferences.visitorJwtToken,
                                jwt.rawString
                        )

                        jwt.payload.vuid?.let {
                            // Save received VUID if present
                            PreferencesManager.put(
                                    PreferencesManager.Preferences.visitorVuid,
                                    it
                            )
                        }

                        activateSdk(callback = callback)
                    }
                }
            }
        } else {
            activateSdk(callback = callback)
        }
    }

    /**
     * Reached from both the cached-token path and the fresh-token path. It enables background
     * watching, re-registers a stored push token when it is non-empty, calls checkAndSend on
     * transactions, and starts the conversation lookup. It then marks the SDK ACTIVATED and calls
     * onSuccess.
     */
    internal fun activateSdk(callback: QuaviTroSDKCallback?) {
        // -- Start watching background mode --
        chatboxControllerImpl.activityLifecycleController.startWatching = true

        // An empty stored push token means none has been saved, so nothing is registered.
        PreferencesManager.find(PreferencesManager.Preferences.pushToken, "").let {
            if (it.isNotEmpty()) {
                notificationControllerImpl.registerPushToken(it)
            }
        }

        // fetchOngoingConversation is launched without waiting, so onSuccess can fire before the
        // chat button reflects an ongoing conversation.
        transactionControllerImpl.checkAndSend()

        // -- Enable Chat Button if there's an active conversation --
        fetchOngoingConversation()

        // -- Activation has been validated --
        setActivationStatus(ActivationStatus.ACTIVATED)

        Logger.log(Logger.Level.SUCCESS, "quaviTro Conversation SDK activated, the version is ${BuildConfig.VERSION_NAME}.")

        // Execute a callback if given
        callback?.onSuccess()
    }

    /**
     * A null conversation id means no conversation is ongoing. The flag is set on the main thread,
     * history reset and conversation initiation run on the IO thread, and the chat button is
     * redrawn on the main thread at the end.
     */
    private fun fetchOngoingConversation(): Job = GlobalScope.launch(Dispatchers.IO) {
        val conversationId = graphQLApi.getOngoingConversationId()
        val hasConversation = conversationId != null
        withContext(Dispatchers.Main) {
            conversationControllerImpl.setHasConversation(hasConversation)
        }
        // Retrieve current conversation messages if there is an active conversation
        if (hasConversation) {
            // History is reset before initiateConversation; both run only when an ongoing
            // conversation id was returned.
            conversationControllerImpl.resetConversationFromHistory()
            conversationControllerImpl.initiateConversation()
        }

        withContext(Dispatchers.Main) {
            chatboxControllerImpl.updateChatButton()
        }
    }

    @JvmStatic
    fun activate(projectId: Int, authenticationOption: AuthenticationOption) {
        this.activate(projectId, authenticationOption, GDPROption.Disabled())
    }

    @JvmStatic
    fun activate(
        projectId: Int,
        authenticationOption: AuthenticationOption,
        gdprOption: GDPROption
    ) {
        // Passes a null callback, so the caller gets no success or failure notification.
        this.activate(projectId, authenticationOption, gdprOption, null)
    }
}
