/*
 * Reads a link element back into a LinkExtension and adds or removes that reader in Smack's global
 * ProviderManager under the link element name and namespace. Smack calls parse with the parser on
 * the link's start tag, and the loop must end on the link's own end tag so the stanza parser can
 * continue after it.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class LinkExtensionProvider : ExtensionElementProvider<LinkExtension>() {

    /**
     * Reads until the end tag of the link, at the depth of its opening tag. Unknown children are
     * skipped and missing ones stay as empty strings.
     */
    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): LinkExtension {
        var name = ""
        var url = ""

        do {
            // next() runs before the depth check, so an empty <link/> ends after one step;
            // children are matched by local name at any depth below the link, and a repeated child
            // overwrites the earlier value.
            if (parser.next() == XmlPullParser.Event.START_ELEMENT) {
                when (parser.name) {
                    LinkExtension.NAME_ELEMENT -> name = parser.nextText()
                    LinkExtension.URL_ELEMENT -> url = parser.nextText()
                }
            }
        } while (!parser.isAtEndTagOf(initialDepth))

        return LinkExtension(name = name, url = url)
    }

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(LinkExtension.ELEMENT,
                    LinkExtension.NAMESPACE,
                    LinkExtensionProvider())
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(LinkExtension.ELEMENT,
                    LinkExtension.NAMESPACE)
        }
    }

}
