package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

class CardVideoExtensionProvider : ExtensionElementProvider<CardVideoExtension>() {

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                CardVideoExtension.ELEMENT,
                CardVideoExtension.NAMESPACE,
                CardVideoExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(CardVideoExtension.ELEMENT, CardVideoExtension.NAMESPACE)
        }
    }

    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): CardVideoExtension {
        var url = ""
        var description = ""

        // Reads child events until this element's own end tag. Unknown children
        // are skipped, a repeated child keeps its last text, and a missing url or description
        // stays an empty string.
        do {
            if (parser.next() == XmlPullParser.Event.START_ELEMENT) {
                when (parser.name) {
                    CardVideoExtension.URL_ELEMENT -> url = parser.nextText()
                    CardVideoExtension.DESCRIPTION_ELEMENT -> description = parser.nextText()
                }
            }
        } while (!parser.isAtEndTagOf(initialDepth))

        return CardVideoExtension(url, description)
    }
}
