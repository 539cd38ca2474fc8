/*
 * Reads the by and id attributes of an archived element into an ArchivedExtension. add and remove
 * register or drop that parser in Smack's ProviderManager for the archived element name and
 * namespace.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class ArchivedExtensionProvider : ExtensionElementProvider<ArchivedExtension>() {
    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?
    ): ArchivedExtension {
        // A missing attribute becomes an empty string, which matches the class defaults.
        val by = parser.getAttributeValue(ArchivedExtension.BY_ATTRIBUTE).orEmpty()
        val id = parser.getAttributeValue(ArchivedExtension.ID_ATTRIBUTE).orEmpty()

        // The argument order (by, then id) matches the constructor. Both are Strings, so swapping
        // them would exchange the values without any error.
        return ArchivedExtension(by, id)
    }

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                ArchivedExtension.ELEMENT,
                ArchivedExtension.NAMESPACE,
                ArchivedExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                ArchivedExtension.ELEMENT,
                ArchivedExtension.NAMESPACE
            )
        }
    }
}
