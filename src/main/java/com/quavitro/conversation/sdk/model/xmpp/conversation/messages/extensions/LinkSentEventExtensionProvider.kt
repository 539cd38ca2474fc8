/*
 * Builds a LinkSentEventExtension from an event element whose children Smack has already parsed,
 * and registers that builder under the shared event element name with the link-sent namespace. The
 * file and offer event providers use the same element name, so the namespace alone decides which
 * provider Smack picks.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class LinkSentEventExtensionProvider : EmbeddedExtensionProvider<LinkSentEventExtension>() {

    override fun createReturnExtension(currentElement: String?,
                                       currentNamespace: String?,
                                       attributeMap: Map<String, String>?,
                                       extensions: List<ExtensionElement>?): LinkSentEventExtension {
        // Only the first LinkExtension child is kept; with none, or a null list, the event holds
        // null.
        return LinkSentEventExtension(extensions?.filterIsInstance<LinkExtension>()?.firstOrNull())
    }

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(EventExtension.ELEMENT,
                    LinkSentEventExtension.NAMESPACE,
                    LinkSentEventExtensionProvider())
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(EventExtension.ELEMENT,
                    LinkSentEventExtension.NAMESPACE)
        }
    }

}
