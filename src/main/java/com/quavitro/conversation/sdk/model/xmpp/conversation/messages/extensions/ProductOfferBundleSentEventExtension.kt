/*
 * Models an event that carries a list of product offers. toXML writes each ProductOfferExtension
 * as a child of one element, and getExtensions gives Smack the same list. toMessageKind maps each
 * offer to its UI model. Instances are built by ProductOfferBundleSentEventExtensionProvider.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

class ProductOfferBundleSentEventExtension(val productOfferExtensions: List<ProductOfferExtension>) : EventExtension(), EmbeddedPacketExtension {

    override fun getNamespace(): String {
        return NAMESPACE
    }

    override fun getExtensions(): List<ExtensionElement> {
        return productOfferExtensions
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)
        // An empty list produces a self-closing element with no offer children.
        if (productOfferExtensions.isEmpty()) {
            xml.closeEmptyElement()
        } else {
            xml.rightAngleBracket()
            for (productOfferExtension in productOfferExtensions) {
                xml.append(productOfferExtension)
            }

            xml.closeElement(this)
        }

        return xml
    }

    /**
     * Returns null for an empty bundle rather than an empty ProductOfferBundle. Otherwise it
     * returns one ProductOffer per offer, in list order.
     */
    fun toMessageKind(): MessageKind? {
        return if (productOfferExtensions.isEmpty()) {
            null
        } else MessageKind.ProductOfferBundle(productOfferExtensions.map { it.toMessageKind() })
    }

    companion object {
        const val NAMESPACE = "http://quavitro.com/protocol/events#product_offer_bundle_sent"
    }
}
