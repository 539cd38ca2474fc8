/*
 * Wraps at most one ProductOfferExtension as an event element. getExtensions, toXML and
 * toMessageKind each treat a null offer as an event with no content.
 * ProductOfferSentEventExtensionProvider builds it from parsed XML.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

class ProductOfferSentEventExtension(val productOfferExtension: ProductOfferExtension?) : EventExtension(), EmbeddedPacketExtension {

    override fun getNamespace(): String {
        return NAMESPACE
    }

    override fun getExtensions(): List<ExtensionElement> {
        return productOfferExtension?.let { mutableListOf<ExtensionElement>(it) } ?: mutableListOf()
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)
        // With an offer, the element gets the offer as its only child. Without one, it is written
        // self-closing.
        productOfferExtension?.let {
            xml.rightAngleBracket()
            xml.append(it)
            xml.closeElement(this)
        } ?: xml.closeEmptyElement()
        return xml
    }

    /**
     * Returns null when the event holds no offer.
     */
    fun toMessageKind(): MessageKind? {
        return productOfferExtension?.toMessageKind()
    }

    companion object {
        const val NAMESPACE = "http://quavitro.com/protocol/events#product_offer_sent"
    }
}
