/*
 * Pairs the connection's up or down state with whether a manual action caused it.
 */
package com.quavitro.conversation.sdk.model.xmpp.connection.events

internal data class XmppConnectionStateUpdateEvent(
  val connected: Boolean,
  val fromManualAction: Boolean
)
