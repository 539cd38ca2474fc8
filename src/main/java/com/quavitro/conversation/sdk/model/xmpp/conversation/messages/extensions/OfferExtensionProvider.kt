package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class OfferExtensionProvider : ExtensionElementProvider<OfferExtension>() {

    /**
     * Reads until the end tag of the offer, at the depth of its opening tag. Unknown children are
     * skipped, missing ones default to empty strings, and for a repeated child the last value
     * wins.
     */
    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): OfferExtension {
        var image = ""
        var name = ""
        var description = ""
        var url = ""

        // Runs at least once, because the first next() moves past the opening tag.
        do {
            if (parser.next() == XmlPullParser.Event.START_ELEMENT) {
                when (parser.name) {
                    OfferExtension.IMAGE_ELEMENT -> image = parser.nextText()
                    OfferExtension.NAME_ELEMENT -> name = parser.nextText()
                    OfferExtension.DESCRIPTION_ELEMENT -> description = parser.nextText()
                    OfferExtension.URL_ELEMENT -> url = parser.nextText()
                }
            }
        } while (!parser.isAtEndTagOf(initialDepth))

        return OfferExtension(image = image, name = name, description = description, url = url)
    }

    companion object {

        fun add() {
            // Uses the same element name and namespace that OfferExtension writes, so an offer can
            // be written and read back.
            ProviderManager.addExtensionProvider(OfferExtension.ELEMENT,
                    OfferExtension.NAMESPACE,
                    OfferExtensionProvider())
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(OfferExtension.ELEMENT,
                    OfferExtension.NAMESPACE)
        }
    }

}
