/*
 * Represents a card-bundle-sent event as a list of CardExtension children under the shared event
 * element. getExtensions exposes that list for embedded-extension handling. toXML appends each
 * card's XML in order and self-closes the element when the list is empty. toMessageKind turns the
 * cards into a single card bundle.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

class CardBundleSentEventExtension(val cardExtensions: List<CardExtension>) :
    EventExtension(), EmbeddedPacketExtension {

    override fun getExtensions(): List<ExtensionElement> = cardExtensions

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        if (cardExtensions.isEmpty()) {
            xml.closeEmptyElement()
        } else {
            xml.rightAngleBracket()

            for (cardExtension in cardExtensions) {
                xml.append(cardExtension)
            }

            xml.closeElement(this)
        }

        return xml
    }

    override fun getNamespace(): String = NAMESPACE

    /**
     * An empty list gives null instead of a bundle with no cards, so callers must handle null.
     * Otherwise each card is converted in list order.
     */
    fun toMessageKind(): MessageKind? {
        return if (this.cardExtensions.isEmpty()) null else MessageKind.CardBundle(this.cardExtensions.map { it.toMessageKind() })
    }

    internal companion object {

        const val NAMESPACE = "http://quavitro.com/protocol/events#card_bundle_sent"
    }
}
