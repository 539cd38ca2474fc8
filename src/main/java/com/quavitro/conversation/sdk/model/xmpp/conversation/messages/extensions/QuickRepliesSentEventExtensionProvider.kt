/*
 * Registers a parser keyed on the event element name together with this namespace, so event
 * elements with other namespaces go to other providers. The parser builds
 * QuickRepliesSentEventExtension from children the embedded-provider base has already parsed.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class QuickRepliesSentEventExtensionProvider : EmbeddedExtensionProvider<QuickRepliesSentEventExtension>() {

    companion object {
        fun add() {
            ProviderManager.addExtensionProvider(
                EventExtension.ELEMENT,
                QuickRepliesSentEventExtension.NAMESPACE,
                QuickRepliesSentEventExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                EventExtension.ELEMENT,
                QuickRepliesSentEventExtension.NAMESPACE
            )
        }
    }

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        extensions: List<ExtensionElement>?
    ): QuickRepliesSentEventExtension {
        // A child is found only if it was parsed into QuickRepliesExtension, which needs that
        // type's provider to be registered. Otherwise the inner element is null and the event
        // serializes as an empty tag.
        return QuickRepliesSentEventExtension(extensions?.filterIsInstance<QuickRepliesExtension>()?.getOrNull(0))
    }
}
