/*
 * Parses an action element back into an ActionExtension. It also registers or unregisters that
 * parser in Smack's global ProviderManager under the action element name and namespace. The parser
 * walks events until the end tag at its starting depth and picks up title and url children by
 * name. add must be called before incoming stanzas can yield ActionExtension objects.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class ActionExtensionProvider : ExtensionElementProvider<ActionExtension>() {

    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?
    ): ActionExtension {
        var done = false
        // A missing child leaves its value empty, matching the serializer's empty defaults.
        var title = ""
        var url = ""

        // Read child elements until the element's own end tag
        while (!done) {
            val eventType = parser.next()

            if (eventType == XmlPullParser.Event.START_ELEMENT) {
                // Children with other names are skipped. A repeated title or url keeps the last
                // value read.
                when (parser.name) {
                    ActionExtension.TITLE_ELEMENT -> title = parser.nextText()
                    ActionExtension.URL_ELEMENT -> url = parser.nextText()
                }
            }

            // This is checked after every event, so an action with no children finishes on the
            // first event, its own end tag.
            done = parser.isAtEndTagOf(initialDepth)
        }
        return ActionExtension(title, url)
    }

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                ActionExtension.ELEMENT,
                ActionExtension.NAMESPACE,
                ActionExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                ActionExtension.ELEMENT,
                ActionExtension.NAMESPACE
            )
        }
    }
}
