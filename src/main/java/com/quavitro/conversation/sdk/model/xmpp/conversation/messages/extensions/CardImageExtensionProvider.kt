/*
 * Parses an image element into a CardImageExtension by scanning its url and description children,
 * and registers or unregisters this provider globally under the image element and namespace.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

class CardImageExtensionProvider : ExtensionElementProvider<CardImageExtension>() {
    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?
    ): CardImageExtension {
        // Children that never appear leave these as empty strings, matching the CardImageExtension
        // defaults.
        var url = ""
        var description = ""

        // Loops until the image element's own end tag, at its own depth.
        // nextText consumes each child through its end tag, so children never trip the depth check
        // early.
        do {
            // For an empty image element, the first next() already yields the end tag at
            // initialDepth, so the loop runs once and both values stay empty.
            val eventType = parser.next()

            if (eventType == XmlPullParser.Event.START_ELEMENT) {
                // Unknown children are ignored, and a repeated url or description overwrites the
                // earlier value, so the last one wins.
                when (parser.name) {
                    CardImageExtension.URL_ELEMENT -> url = parser.nextText()
                    CardImageExtension.DESCRIPTION_ELEMENT -> description = parser.nextText()
                    else ->  Unit
                }
            }
        } while (!parser.isAtEndTagOf(initialDepth))

        return CardImageExtension(url, description)
    }

    companion object {
        fun add() {
            ProviderManager.addExtensionProvider(
                CardImageExtension.ELEMENT,
                CardImageExtension.NAMESPACE, CardImageExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(CardImageExtension.ELEMENT, CardImageExtension.NAMESPACE)
        }
    }
}
