/*
 * Handles the result of sending a GDPR consent answer. On failure, every chatbox callback is told
 * and nothing is stored. Otherwise the answer is saved. Only when consent was given is the
 * conversation reset from history, and callbacks then notified.
 */
package com.quavitro.conversation.sdk.controller.conversation

import com.apollographql.apollo.exception.ApolloException
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConversationSDKControllerImpl.handleGdprConsent(
    exception: ApolloException?,
    gdprConsent: Boolean
) {
    if (exception != null) {
        for (callback in chatboxFragmentCallbacks) {
            callback.consentNotSent(exception)
        }

        return
    }

    // Saved before the consent check, so a refusal is stored too.
    PreferencesManager.put(PreferencesManager.Preferences.gdprConsent, gdprConsent)

    // Manage consent
    if (!gdprConsent) {
        // Nothing to do here if consent is false

        return
    }

    withContext(Dispatchers.IO) {
        resetConversationFromHistoryForGdpr()
    }

    for (callback in chatboxFragmentCallbacks) {
        callback.conversationReceivedWithGdpr()
    }
}
