/*
 * Registers and builds the conversation-closed event. ProviderManager maps the shared event
 * element plus this namespace to this provider, so the namespace is what picks it out from the
 * file event providers that use the same element name.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

class ConversationClosedEventExtensionProvider : ExtensionElementProvider<ConversationClosedEventExtension>() {

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                EventExtension.ELEMENT,
                ConversationClosedEventExtension.NAMESPACE,
                ConversationClosedEventExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                EventExtension.ELEMENT,
                ConversationClosedEventExtension.NAMESPACE
            )
        }
    }

    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?
    ): ConversationClosedEventExtension {
        // Reads nothing from the parser and ignores attributes and any children, so every matching
        // element yields an identical empty extension.
        return ConversationClosedEventExtension()
    }
}
