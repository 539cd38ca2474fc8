/*
 * Wraps an optional LinkExtension as a link-sent event, exposing it to Smack as an embedded child
 * and writing it inside the event element. The element name is inherited from EventExtension,
 * while the namespace here tells this event apart from the other events. toMessageKind passes on
 * the link's UI kind, or null when no link was embedded.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class LinkSentEventExtension(
        val linkExtension: LinkExtension?
) : EventExtension(), EmbeddedPacketExtension {

    override fun getExtensions(): List<ExtensionElement> {
        // Builds a new list on every call, holding the link when there is one and empty otherwise.
        return linkExtension?.let { mutableListOf(it) }
                ?: run { ArrayList() }
    }

    override fun getNamespace(): String {
        return NAMESPACE
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        return XmlStringBuilder(this, xmlEnvironment).apply {
            // Without an embedded link the event is written as an empty element
            linkExtension?.let {
                rightAngleBracket()
                append(it)
                closeElement(this@LinkSentEventExtension)
            } ?: closeEmptyElement()
        }
    }

    fun toMessageKind(): MessageKind.LinkSent? {
        return linkExtension?.toMessageKind()
    }

    companion object {
        const val NAMESPACE = "http://quavitro.com/protocol/events#link_sent"
    }

}
