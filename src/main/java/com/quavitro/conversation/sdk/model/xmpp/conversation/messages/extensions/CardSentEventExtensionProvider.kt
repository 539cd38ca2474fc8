/*
 * Parses card-sent event elements, registering under the shared event element name with the
 * card-sent namespace, so only events in this namespace reach this provider.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

class CardSentEventExtensionProvider : EmbeddedExtensionProvider<CardSentEventExtension>() {
    override fun createReturnExtension(
        currentElement: String,
        currentNamespace: String,
        attributeMap: MutableMap<String, String>,
        extensions: List<ExtensionElement>?
    ): CardSentEventExtension {
        // Only a typed CardExtension child is taken, the first if there are several; if none
        // arrived, for example because CardExtensionProvider was not registered, the event carries
        // a null card.
        return CardSentEventExtension(extensions?.filterIsInstance<CardExtension>()?.firstOrNull())
    }

    companion object {
        fun add() {
            ProviderManager.addExtensionProvider(
                EventExtension.ELEMENT,
                CardSentEventExtension.NAMESPACE,
                CardSentEventExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(EventExtension.ELEMENT, CardSentEventExtension.NAMESPACE)
        }
    }
}
