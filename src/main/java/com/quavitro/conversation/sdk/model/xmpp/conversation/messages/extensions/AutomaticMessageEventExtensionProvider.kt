/*
 * Parses an automatic-message event into AutomaticMessageEventExtension. The parser is registered
 * under the shared event element name with this event's namespace, so other event types can share
 * the element name and be told apart by namespace. Parsing looks at every nested start tag, not
 * just direct children. The participant inside sent-as is therefore found without stepping into
 * sent-as explicitly.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class AutomaticMessageEventExtensionProvider :
    ExtensionElementProvider<AutomaticMessageEventExtension>() {

    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?
    ): AutomaticMessageEventExtension {
        var participantJid = ""
        var body = ""

        var done = false
        // Read child elements until the element's own end tag
        while (!done) {
            val eventType = parser.next()

            if (eventType == XmlPullParser.Event.START_ELEMENT) {
                when (parser.name) {
                    // The jid comes from the participant's attributes; a participant without a jid
                    // gives an empty string.
                    AutomaticMessageEventExtension.PARTICIPANT_ELEMENT ->
                        participantJid = parser.getAttributeValue(AutomaticMessageEventExtension.JID_ATTRIBUTE).orEmpty()
                    "body" -> body = parser.nextText()
                }
            }

            // nextText leaves the parser on body's end tag, which sits deeper than initialDepth.
            // The loop therefore keeps going until it reaches the event element's own end tag.
            done = parser.isAtEndTagOf(initialDepth)
        }

        return AutomaticMessageEventExtension(participantJid, body)
    }

    internal companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                EventExtension.ELEMENT,
                AutomaticMessageEventExtension.NAMESPACE,
                AutomaticMessageEventExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                EventExtension.ELEMENT,
                AutomaticMessageEventExtension.NAMESPACE
            )
        }
    }
}
