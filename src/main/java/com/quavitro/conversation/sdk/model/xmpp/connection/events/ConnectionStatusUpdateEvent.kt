/*
 * Wraps one connection status value so it can travel as an event.
 */
package com.quavitro.conversation.sdk.model.xmpp.connection.events

import com.quavitro.conversation.sdk.model.xmpp.connection.ConnectionStatusObserver

internal data class ConnectionStatusUpdateEvent(
  val status: ConnectionStatusObserver.Status
)
