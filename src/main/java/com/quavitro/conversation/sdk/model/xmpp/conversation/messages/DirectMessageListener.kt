/*
 * Watches direct message stanzas and calls back when one reports that no routing operator was
 * found.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages

import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza

internal class DirectMessageListener(
    private val listener: DirectMessageReceivedListener
) : StanzaListener {

    internal interface DirectMessageReceivedListener {
        fun onRoutingOperatorNotFound()
    }

    override fun processStanza(stanza: Stanza) {
        // The cast requires that only Message stanzas reach this listener.
        val message = stanza as Message

        // Only an exact body match triggers the callback, and a null or any other body is ignored.
        if (message.body == "!routing_operator_not_found") {
            listener.onRoutingOperatorNotFound()
        }
    }
}
