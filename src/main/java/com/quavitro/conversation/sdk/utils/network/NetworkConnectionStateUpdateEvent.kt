/*
 * Carries whether a usable network connection is currently available.
 */
package com.quavitro.conversation.sdk.utils.network

internal data class NetworkConnectionStateUpdateEvent(val connected: Boolean)
