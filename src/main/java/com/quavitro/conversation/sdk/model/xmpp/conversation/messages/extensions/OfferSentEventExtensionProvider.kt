/*
 * Builds an OfferSentEventExtension from an event element whose children Smack has already parsed,
 * and registers that builder under the shared event element name with the offer-sent namespace. An
 * offer child is only recognized if OfferExtensionProvider is registered as well, since Smack
 * parses the children with their own providers first.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class OfferSentEventExtensionProvider : EmbeddedExtensionProvider<OfferSentEventExtension>() {

    override fun createReturnExtension(currentElement: String?,
                                       currentNamespace: String?,
                                       attributeMap: Map<String, String>?,
                                       extensions: List<ExtensionElement>?): OfferSentEventExtension {
        // Only the first OfferExtension child is kept; with none, or a null list, the event holds
        // null.
        return OfferSentEventExtension(extensions?.filterIsInstance<OfferExtension>()?.firstOrNull())
    }

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(EventExtension.ELEMENT,
                    OfferSentEventExtension.NAMESPACE,
                    OfferSentEventExtensionProvider())
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(EventExtension.ELEMENT,
                    OfferSentEventExtension.NAMESPACE)
        }
    }

}
