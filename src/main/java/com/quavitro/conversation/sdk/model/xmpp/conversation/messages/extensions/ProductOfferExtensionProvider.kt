/*
 * Parses a product-offer element into a ProductOfferExtension. The text fields come from plain
 * child elements found by name. The card image and actions come from children already parsed into
 * their own extension types. add and remove register or unregister this parser in Smack's global
 * ProviderManager for the product-offer element and namespace.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

class ProductOfferExtensionProvider : EmbeddedExtensionProvider<ProductOfferExtension>() {

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        packetExtensions: List<ExtensionElement>?
    ): ProductOfferExtension {
        // Children with no registered provider arrive as StandardExtensionElement. The first child
        // with a matching name wins, and later duplicates are ignored.
        val nameExtension = packetExtensions?.firstOrNull { it is StandardExtensionElement && it.elementName == ProductOfferExtension.NAME_ELEMENT } as? StandardExtensionElement
        val priceExtension = packetExtensions?.firstOrNull { it is StandardExtensionElement && it.elementName == ProductOfferExtension.PRICE_ELEMENT } as? StandardExtensionElement
        val offerPriceExtension = packetExtensions?.firstOrNull { it is StandardExtensionElement && it.elementName == ProductOfferExtension.OFFER_PRICE_ELEMENT } as? StandardExtensionElement
        val availabilityExtension = packetExtensions?.firstOrNull { it is StandardExtensionElement && it.elementName == ProductOfferExtension.AVAILABILITY_ELEMENT } as? StandardExtensionElement
        val descriptionExtension = packetExtensions?.firstOrNull { it is StandardExtensionElement && it.elementName == ProductOfferExtension.DESCRIPTION_ELEMENT } as? StandardExtensionElement

        // Only the first card image and the first actions child are kept. They appear here only if
        // providers producing those types are registered.
        val cardImageExtension = packetExtensions?.filterIsInstance(CardImageExtension::class.java)?.firstOrNull()
        val actionsExtension = packetExtensions?.filterIsInstance(ActionsExtension::class.java)?.firstOrNull()

        // Every string field is turned from null into an empty string. As a result, toXML later
        // writes empty elements for children that were missing. A missing availability becomes an
        // empty status, which toMessageKind maps to UNAVAILABLE.
        return ProductOfferExtension(
            name = nameExtension?.text.orEmpty(),
            price = priceExtension?.text.orEmpty(),
            offerPrice = offerPriceExtension?.text.orEmpty(),
            availability = availabilityExtension?.getAttributeValue(ProductOfferExtension.STATUS_ATTRIBUTE).orEmpty(),
            description = descriptionExtension?.text.orEmpty(),
            cardImageExtension = cardImageExtension,
            actionsExtension = actionsExtension,
        )
    }

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                ProductOfferExtension.ELEMENT,
                ProductOfferExtension.NAMESPACE,
                ProductOfferExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                ProductOfferExtension.ELEMENT,
                ProductOfferExtension.NAMESPACE
            )
        }
    }
}
