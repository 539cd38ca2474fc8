/*
 * Implements the push-notification API by storing the token in preferences and running GraphQLApi
 * calls on Dispatchers.IO in GlobalScope. Enable and disable results reach the optional listener
 * on Dispatchers.Main. When no visitor JWT is saved yet, registerPushToken only persists the
 * token. isQuaviTroPushNotification is a synchronous check of the payload's "route" value.
 */
package com.quavitro.conversation.sdk.controller.notification

import com.quavitro.conversation.sdk.controller.SDKActivationStatusObserver
import com.quavitro.conversation.sdk.model.QuaviTroSDKCallback
import com.quavitro.conversation.sdk.model.graphql.GraphQLApi
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.utils.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NotificationSDKControllerImpl(
    private val graphQLApi: GraphQLApi
) : SDKActivationStatusObserver(), NotificationSDKController {

    companion object {
        /**
         * A payload counts as an SDK notification when its route starts with this prefix.
         */
        const val INTERNAL_CHANNEL_ID = "quavitro-conversation-sdk"
    }

    override fun registerPushToken(pushToken: String) {
        // Blank tokens, including whitespace-only ones, are logged and dropped, so any previously
        // stored token stays.
        if (pushToken.isBlank()) {
            Logger.invalidParameterLog("pushToken")
            return
        }
        Logger.log(Logger.Level.VERBOSE, "Saving push token.")
        // The token is stored before the JWT check, so it is kept even when it cannot be sent yet.
        PreferencesManager.put(PreferencesManager.Preferences.pushToken, pushToken)
        val token = PreferencesManager.find(PreferencesManager.Preferences.visitorJwtToken, "")
        // An empty JWT, which is also the default when none is stored, skips the network call.
        if (token.isNotEmpty()) {
            // This is fire-and-forget: the caller gets no result, and failures are only logged.
            GlobalScope.launch(Dispatchers.IO) {
                Logger.log(Logger.Level.INFO, "Registering push token.")
                val error = graphQLApi.registerPushToken()
                error?.let {
                    Logger.log(Logger.Level.ERROR, "Error registering the push token: ${error.message}")
                } ?: run {
                    Logger.log(Logger.Level.VERBOSE, "Push token registered")
                }
            }
        }
    }

    override fun enablePushNotifications(listener: QuaviTroSDKCallback?) {
        Logger.log(Logger.Level.INFO, "Enabling push notifications.")
        // Returns at once; a null error from enablePushToken counts as success.
        GlobalScope.launch(Dispatchers.IO) {
            val error = graphQLApi.enablePushToken()
            error?.let {
                // Callbacks run on the main thread; a null listener makes the outcome silent.
                withContext(Dispatchers.Main) {
                    listener?.onFailure(it)
                }
            } ?: run {
                withContext(Dispatchers.Main) {
                    listener?.onSuccess()
                }
            }
        }
    }

    override fun disablePushNotifications(listener: QuaviTroSDKCallback?) {
        Logger.log(Logger.Level.INFO, "Disabling push notifications.")
        // Mirrors enablePushNotifications: a null error from disablePushToken is success, and both
        // outcomes go to the listener on Main.
        GlobalScope.launch(Dispatchers.IO) {
            val error = graphQLApi.disablePushToken()
            error?.let {
                withContext(Dispatchers.Main) {
                    listener?.onFailure(error)
                }
            } ?: run {
                withContext(Dispatchers.Main) { listener?.onSuccess() }
            }
        }
    }

    override fun isQuaviTroPushNotification(data: Map<String, String>): Boolean {
        Logger.log(Logger.Level.VERBOSE, "Checking push notification origin.")
        // An empty map is logged as an invalid parameter and rejected.
        if (data.isEmpty()) {
            Logger.invalidParameterLog("data")
            return false
        }
        // A payload with no "route" key is rejected with a verbose log and no exception.
        val route = data["route"] ?: run {
            Logger.log(
                Logger.Level.VERBOSE,
                "Oops. It seems that it's not an quaviTro notification. We can't process it."
            )
            return false
        }
        // Prefix match, so "quavitro-conversation-sdk/any" counts and "other-channel" does not.
        return route.startsWith(INTERNAL_CHANNEL_ID)
    }
}
