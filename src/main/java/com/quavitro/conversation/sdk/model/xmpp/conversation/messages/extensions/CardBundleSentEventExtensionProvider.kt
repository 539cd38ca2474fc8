/*
 * Builds a CardBundleSentEventExtension from an event element in the card-bundle namespace.
 * Smack's EmbeddedExtensionProvider parses the children first. add and remove register or drop it
 * under the shared event element name with this namespace.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class CardBundleSentEventExtensionProvider :
    EmbeddedExtensionProvider<CardBundleSentEventExtension>() {

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        extensions: List<ExtensionElement>?
    ): CardBundleSentEventExtension {
        // Only CardExtension children are kept, and other children are discarded. A null list
        // gives an empty bundle, which toMessageKind later maps to null.
        val cardExtensions =
            extensions?.filterIsInstance<CardExtension>()?.toMutableList() ?: mutableListOf()

        return CardBundleSentEventExtension(cardExtensions)
    }

    internal companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                EventExtension.ELEMENT,
                CardBundleSentEventExtension.NAMESPACE,
                CardBundleSentEventExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                EventExtension.ELEMENT,
                CardBundleSentEventExtension.NAMESPACE
            )
        }
    }
}
