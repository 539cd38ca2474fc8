/*
 * Fixes the element name to event for every event extension; each subclass supplies its namespace
 * as the events endpoint plus a #fragment.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement

abstract class EventExtension : ExtensionElement {

    companion object {
        const val EVENT_PROTOCOL_ENDPOINT = "http://quavitro.com/protocol/events"
        const val ELEMENT = "event"
    }

    override fun getElementName(): String {
        return ELEMENT
    }
}
