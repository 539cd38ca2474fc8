/*
 * Serves as both the filter and the listener when registered with a connection: it accepts only
 * SubscriptionsResultIQ stanzas and passes each one to the callback.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions

import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.packet.Stanza

internal class SubscriptionsResultIQListener(
    private val listener: SubscriptionsReceivedListener
) : StanzaFilter, StanzaListener {

    override fun accept(stanza: Stanza?): Boolean {
        return stanza is SubscriptionsResultIQ
    }

    override fun processStanza(stanza: Stanza) {
        // The cast holds when this object is also the filter, because accept lets only
        // SubscriptionsResultIQ through.
        listener.onVisitorSubscriptionsRetrieved(stanza as SubscriptionsResultIQ)
    }

    interface SubscriptionsReceivedListener {
        fun onVisitorSubscriptionsRetrieved(iq: SubscriptionsResultIQ)
    }
}
