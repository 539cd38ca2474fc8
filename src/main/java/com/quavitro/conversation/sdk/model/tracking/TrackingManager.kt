/*
 * Builds SDK tracking events and sends them to the backend. Each public function creates one typed
 * event input with a fresh random UUID and the current time, encoded through ApolloDateAdapter. It
 * wraps that input in the matching slot of an SDKEventInput and hands it to sendEvent. sendEvent
 * launches the GraphQL call on GlobalScope and returns at once. So each function returns its input
 * before the request has run, and no caller here waits on the request or sees whether it failed.
 */
package com.quavitro.conversation.sdk.model.tracking

import com.apollographql.apollo.api.Input
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.model.graphql.adapters.ApolloDateAdapter
import com.quavitro.conversation.sdk.type.SDKChatButtonTouchedInput
import com.quavitro.conversation.sdk.type.SDKConversationReducedInput
import com.quavitro.conversation.sdk.type.SDKEventInput
import com.quavitro.conversation.sdk.type.SDKMoreInformationTouchedInput
import com.quavitro.conversation.sdk.type.SDKNotificationTouchedInput
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The returned input is the same object that was sent, so callers can inspect the event ID and
 * time that were used.
 */
internal fun moreInformationTouched(): SDKEventInput {
    val sdkMoreInformationTouchedInput = SDKMoreInformationTouchedInput(
        eventId = UUID.randomUUID().toString(),
        eventTime = ApolloDateAdapter().encode(Date()).value.toString()
    )
    val sdkEventInput = SDKEventInput(
        sdkMoreInformationTouchedInput = Input.fromNullable(sdkMoreInformationTouchedInput)
    )
    sendEvent(sdkEventInput)
    return sdkEventInput
}

internal fun conversationReduced(): SDKEventInput {
    val sdkConversationReducedInput = SDKConversationReducedInput(
        eventId = UUID.randomUUID().toString(),
        eventTime = ApolloDateAdapter().encode(Date()).value.toString()
    )
    val sdkEventInput = SDKEventInput(
        sdkConversationReducedInput = Input.fromNullable(sdkConversationReducedInput)
    )
    sendEvent(sdkEventInput)
    return sdkEventInput
}

internal fun chatButtonTouched(): SDKEventInput {
    val chatButtonTouchedInput = SDKChatButtonTouchedInput(
        eventId = UUID.randomUUID().toString(),
        eventTime = ApolloDateAdapter().encode(Date()).value.toString(),
        0
    )
    val sdkEventInput = SDKEventInput(
        sdkChatButtonTouchedInput = Input.fromNullable(chatButtonTouchedInput)
    )
    sendEvent(sdkEventInput)
    return sdkEventInput
}

internal fun notificationTouched(): SDKEventInput {
    val notificationTouchedInput = SDKNotificationTouchedInput(
        eventId = UUID.randomUUID().toString(),
        eventTime = ApolloDateAdapter().encode(Date()).value.toString()
    )
    val sdkEventInput = SDKEventInput(
        sdkNotificationTouchedInput = Input.fromNullable(notificationTouchedInput)
    )
    sendEvent(sdkEventInput)
    return sdkEventInput
}

/**
 * The Job is returned but ignored by every caller in this file, so the launch is fire-and-forget.
 */
private fun sendEvent(event: SDKEventInput): Job =
    GlobalScope.launch {
        QuaviTroSDK.graphQLApi.sendEvent(event)
    }
