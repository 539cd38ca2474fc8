/*
 * Builds an ActionsExtension from an actions element. Smack's EmbeddedExtensionProvider first
 * parses the children with whatever providers are registered and passes them in as a list. add and
 * remove register or drop this parser under the actions element name and namespace.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class ActionsExtensionProvider : EmbeddedExtensionProvider<ActionsExtension>() {

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        extensions: List<ExtensionElement>?
    ): ActionsExtension {
        // Keeps only ActionExtension children, in their original order. Action elements not turned
        // into ActionExtension, for example when ActionExtensionProvider is not registered, are
        // dropped. A null list gives an empty result.
        val actionExtensions: MutableList<ActionExtension> =
            extensions?.filterIsInstance<ActionExtension>()?.toMutableList() ?: mutableListOf()

        return ActionsExtension(actionExtensions)
    }

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                ActionsExtension.ELEMENT,
                ActionsExtension.NAMESPACE,
                ActionsExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                ActionsExtension.ELEMENT,
                ActionsExtension.NAMESPACE
            )
        }
    }
}
