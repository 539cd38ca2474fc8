/*
 * Builds a ProductOfferBundleSentEventExtension from the parsed children of an event element. add
 * and remove register or unregister this parser in Smack's global ProviderManager, keyed by
 * EventExtension.ELEMENT and the bundle namespace.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

class ProductOfferBundleSentEventExtensionProvider : EmbeddedExtensionProvider<ProductOfferBundleSentEventExtension>() {

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        packetExtensions: List<ExtensionElement>?
    ): ProductOfferBundleSentEventExtension {
        // Keeps only children that were parsed into ProductOfferExtension, which requires
        // ProductOfferExtensionProvider to be registered. Other children are dropped, and a null
        // list gives an empty bundle.
        val productOffers = packetExtensions
            ?.filterIsInstance(ProductOfferExtension::class.java)
            ?.toMutableList()
            ?: mutableListOf()

        return ProductOfferBundleSentEventExtension(productOffers)
    }

    companion object {

        /**
         * Uses the same element name as the single-offer event provider, so only the namespace
         * keeps the two registration keys apart.
         */
        fun add() {
            ProviderManager.addExtensionProvider(
                EventExtension.ELEMENT,
                ProductOfferBundleSentEventExtension.NAMESPACE,
                ProductOfferBundleSentEventExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                EventExtension.ELEMENT,
                ProductOfferBundleSentEventExtension.NAMESPACE
            )
        }
    }
}
