package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class UnsubscribeExtensionProvider : ExtensionElementProvider<UnsubscribeExtension>() {

    /**
     * Builds the extension from the nick and jid attributes of the current element. A missing
     * attribute gives an empty string. Child content is not read.
     */
    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?
    ): UnsubscribeExtension = UnsubscribeExtension(
        parser.getAttributeValue("nick").orEmpty(),
        parser.getAttributeValue("jid").orEmpty()
    )

    companion object {
        // Registers under the same element and namespace the extension writes, so both directions
        // use one key.
        fun add() {
            ProviderManager.addExtensionProvider(
                UnsubscribeExtension.ELEMENT,
                UnsubscribeExtension.NAMESPACE,
                UnsubscribeExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                UnsubscribeExtension.ELEMENT,
                UnsubscribeExtension.NAMESPACE
            )
        }
    }
}
