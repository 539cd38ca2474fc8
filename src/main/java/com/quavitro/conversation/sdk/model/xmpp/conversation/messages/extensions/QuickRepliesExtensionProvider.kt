/*
 * Parses incoming quick-replies elements into QuickRepliesExtension, using children that the
 * embedded-provider base has already parsed. add registers the parser in Smack's global
 * ProviderManager under this element name and namespace, and remove unregisters it. Incoming
 * elements only parse into this type while the parser is registered.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class QuickRepliesExtensionProvider : EmbeddedExtensionProvider<QuickRepliesExtension>() {

    companion object {
        fun add() {
            ProviderManager.addExtensionProvider(
                QuickRepliesExtension.ELEMENT,
                QuickRepliesExtension.NAMESPACE,
                QuickRepliesExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                QuickRepliesExtension.ELEMENT,
                QuickRepliesExtension.NAMESPACE
            )
        }
    }

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        extensions: List<ExtensionElement>?
    ): QuickRepliesExtension {
        // Only children already parsed as ChoicesExtension match here. If there are several, only
        // the first is kept.
        val choicesExt = extensions?.filterIsInstance<ChoicesExtension>()?.getOrNull(0)
        // The message child is matched as a generic StandardExtensionElement by element name
        // alone. Its namespace is not checked.
        val messageExt = extensions?.find { (it as? StandardExtensionElement)?.elementName == "message" } as? StandardExtensionElement

        // A missing message child gives empty text. For example, an element with only choices
        // yields message "".
        return QuickRepliesExtension(messageExt?.text ?: "", choicesExtension = choicesExt)
    }
}
