/*
 * Builds a ProductOfferSentEventExtension from the children of an event element. add and remove
 * register or unregister this parser in Smack's ProviderManager under EventExtension.ELEMENT and
 * the single-offer namespace.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

class ProductOfferSentEventExtensionProvider : EmbeddedExtensionProvider<ProductOfferSentEventExtension>() {

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        packetExtensions: List<ExtensionElement>?
    ): ProductOfferSentEventExtension {
        // Takes the first ProductOfferExtension child and ignores any others. With none, or with a
        // null list, the event holds a null offer.
        return ProductOfferSentEventExtension(packetExtensions?.filterIsInstance(ProductOfferExtension::class.java)?.firstOrNull())
    }

    companion object {

        /**
         * Uses the same element name as the bundle event provider, so only the namespace tells the
         * two registrations apart.
         */
        fun add() {
            ProviderManager.addExtensionProvider(
                EventExtension.ELEMENT,
                ProductOfferSentEventExtension.NAMESPACE,
                ProductOfferSentEventExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                EventExtension.ELEMENT,
                ProductOfferSentEventExtension.NAMESPACE
            )
        }
    }
}
