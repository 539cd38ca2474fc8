package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

class ChoicesExtensionProvider : ExtensionElementProvider<ChoicesExtension>() {

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                ChoicesExtension.ELEMENT,
                ChoicesExtension.NAMESPACE,
                ChoicesExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(ChoicesExtension.ELEMENT, ChoicesExtension.NAMESPACE)
        }
    }

    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): ChoicesExtension {
        val extractedChoices: MutableList<String> = mutableListOf()

        // Collects the text of every choice child in document order, duplicates included, and
        // ignores other children. Stops at the element's own end tag, so no
        // choices gives an empty list.
        do {
            if (parser.next() == XmlPullParser.Event.START_ELEMENT && parser.name == ChoicesExtension.CHOICE_ELEMENT) {
                extractedChoices.add(parser.nextText())
            }
        } while (!parser.isAtEndTagOf(initialDepth))

        return ChoicesExtension(extractedChoices)
    }
}
