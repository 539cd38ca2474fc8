/*
 * Models one room subscription: a nick, a room JID and the event nodes it follows, plus the mucsub
 * names used to read and write it as XML.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions

internal data class Subscription(
    val nick: String,
    val roomJid: String,
    val events: List<Event>
) {
    /**
     * True only if some event's node equals the messages node; an empty event list gives false.
     */
    fun canSendMessage() = events.any { it.node == MUCSUB_MESSAGE_NODE }

    companion object {
        const val MUCSUB_NAMESPACE = "urn:xmpp:mucsub:0"
        const val MUCSUB_MESSAGE_NODE = "urn:xmpp:mucsub:nodes:messages"
        const val NICK_ATTRIBUTE = "nick"
        const val JID_ATTRIBUTE = "jid"
    }
}
