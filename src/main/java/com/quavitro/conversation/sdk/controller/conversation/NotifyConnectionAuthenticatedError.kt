/*
 * Forwards an authenticated-connection Apollo error to every registered chatbox callback as a
 * conversation error.
 */
package com.quavitro.conversation.sdk.controller.conversation

import com.apollographql.apollo.exception.ApolloException

internal suspend fun ConversationSDKControllerImpl.notifyConnectionAuthenticatedError(exception: ApolloException) {
    for (callback in chatboxFragmentCallbacks) {
        callback.onConversationError(exception)
    }
}
