/*
 * Wraps an optional OfferExtension as an offer-sent event, exposing it to Smack as an embedded
 * child and writing it inside the event element. The element name is inherited from
 * EventExtension, while the namespace here tells this event apart from the link and file events.
 * toMessageKind passes on the offer's Card, or null when no offer was embedded.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class OfferSentEventExtension(
        val offerExtension: OfferExtension?
) : EventExtension(), EmbeddedPacketExtension {

    override fun getExtensions(): List<ExtensionElement> {
        // Builds a new list on every call, holding the offer when there is one and empty
        // otherwise.
        return offerExtension?.let { mutableListOf(it) }
                ?: run { ArrayList() }
    }

    override fun getNamespace(): String {
        return NAMESPACE
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        return XmlStringBuilder(this, xmlEnvironment).apply {
            // Without an embedded offer the event is written as an empty element
            offerExtension?.let {
                rightAngleBracket()
                append(it)
                closeElement(this@OfferSentEventExtension)
            } ?: closeEmptyElement()
        }
    }

    fun toMessageKind(): MessageKind.Card? {
        return offerExtension?.toMessageKind()
    }

    companion object {
        const val NAMESPACE = "http://quavitro.com/protocol/events#offer_sent"
    }

}
