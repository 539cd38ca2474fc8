/*
 * Wraps an optional CardExtension in an event element whose namespace marks it as a card-sent
 * event; the element name comes from EventExtension. toMessageKind forwards to the card's
 * conversion and yields null when no card is present.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

class CardSentEventExtension(
    val cardExtension: CardExtension?
) : EventExtension(), EmbeddedPacketExtension {

    companion object {
        const val NAMESPACE = "http://quavitro.com/protocol/events#card_sent"
    }

    override fun getNamespace(): String = NAMESPACE

    override fun getExtensions(): MutableList<ExtensionElement>? {
        return mutableListOf<ExtensionElement>().apply {
            cardExtension?.let { add(it) }
        }
    }

    /**
     * With a card, the element gets a body holding the card's XML; without one, it is closed as an
     * empty element with no children.
     */
    override fun toXML(xmlEnvironment: XmlEnvironment): CharSequence {
        return XmlStringBuilder(this, xmlEnvironment).apply {
            cardExtension?.let {
                rightAngleBracket()
                append(it)
                closeElement(this@CardSentEventExtension)
            }
            if (cardExtension == null)
                closeEmptyElement()
        }
    }

    fun toMessageKind(): MessageKind? = cardExtension?.toMessageKind()
}
