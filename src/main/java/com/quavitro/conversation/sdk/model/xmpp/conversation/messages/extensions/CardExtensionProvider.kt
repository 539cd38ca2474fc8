/*
 * Rebuilds a CardExtension from the child elements that Smack's embedded-extension parsing hands
 * to createReturnExtension, and registers or unregisters this provider globally for the card
 * element and namespace.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

class CardExtensionProvider : EmbeddedExtensionProvider<CardExtension>() {
    override fun createReturnExtension(
        currentElement: String,
        currentNamespace: String,
        attributeMap: MutableMap<String, String>,
        extensions: List<ExtensionElement>?
    ): CardExtension {
        // Title, text and style are matched by element name among the StandardExtensionElement
        // children; if an element repeats, the first match wins.
        val title = extensions?.find {
            it is StandardExtensionElement
                    && it.elementName == CardExtension.TITLE_ELEMENT
        } as StandardExtensionElement?

        val text = extensions?.find {
            it is StandardExtensionElement
                    && it.elementName == CardExtension.TEXT_ELEMENT
        } as StandardExtensionElement?

        val style = extensions?.find {
            it is StandardExtensionElement
                    && it.elementName == CardExtension.STYLE_ELEMENT
        } as StandardExtensionElement?

        val image = extensions?.filterIsInstance<CardImageExtension>()?.firstOrNull()

        // Video and actions, like the image above, are matched by type, so they are found only
        // when their own providers produced typed instances; the first of each is kept.
        val video = extensions?.filterIsInstance<CardVideoExtension>()?.firstOrNull()

        val actions = extensions?.filterIsInstance<ActionsExtension>()?.firstOrNull()

        // An absent title, text or style becomes an empty string, not null, so serializing a
        // parsed card again writes those elements empty even if the received card had none.
        return CardExtension(title?.text ?: "", text?.text ?: "", style?.text ?: "", image, video, actions)
    }

    companion object {
        fun add() {
            ProviderManager.addExtensionProvider(
                CardExtension.ELEMENT,
                CardExtension.NAMESPACE, CardExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(CardExtension.ELEMENT, CardExtension.NAMESPACE)
        }
    }
}
