/*
 * Turns a mucsub subscriptions result into a SubscriptionsResultIQ by walking the XML once and
 * collecting each subscription element with its nested event elements. The add method registers a
 * provider with Smack's ProviderManager under the subscriptions element name and mucsub namespace.
 * The remove method unregisters it using the same pair.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions

import java.io.IOException
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.IQProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser
import org.jivesoftware.smack.xml.XmlPullParserException
import org.jivesoftware.smackx.pubsub.PubSubElementType

internal class SubscriptionsResultIQProvider : IQProvider<SubscriptionsResultIQ>() {

    @Throws(IOException::class, XmlPullParserException::class)
    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?
    ): SubscriptionsResultIQ {
        val subscriptions = mutableListOf<Subscription>()

        // These fields hold the subscription that is currently open and are reset after it closes.
        var events = mutableListOf<Event>()
        var nick = ""
        var roomJid = ""

        // The loop runs until the closing subscriptions tag brings the depth back to initialDepth,
        // so an empty subscriptions element yields an empty list.
        do {
            val eventType = parser.next()
            if (eventType == XmlPullParser.Event.START_ELEMENT) {
                when (parser.name) {
                    PubSubElementType.SUBSCRIPTION.elementName -> {
                        nick = parser.getAttributeValue(Subscription.NICK_ATTRIBUTE)
                        roomJid = parser.getAttributeValue(Subscription.JID_ATTRIBUTE)
                    }
                    "event" -> {
                        val node = parser.getAttributeValue(Event.NODE_ATTRIBUTE)
                        events.add(Event(node))
                    }
                }
            } else if (eventType == XmlPullParser.Event.END_ELEMENT) {
                // A closed subscription element collects the events read since it opened
                if (parser.name == PubSubElementType.SUBSCRIPTION.elementName) {
                    // The subscription keeps this exact list object, so a new list is created for
                    // the next subscription instead of clearing this one, which would also empty
                    // the stored events; for example, two event elements yield two Events.
                    subscriptions.add(Subscription(nick, roomJid, events))
                    events = mutableListOf()
                    nick = ""
                    roomJid = ""
                }
            }
        } while (parser.depth != initialDepth)

        return SubscriptionsResultIQ(subscriptions)
    }

    companion object {
        fun add() {
            ProviderManager.addIQProvider(
                PubSubElementType.SUBSCRIPTIONS.elementName,
                Subscription.MUCSUB_NAMESPACE,
                SubscriptionsResultIQProvider()
            )
        }

        /**
         * Unregisters the provider under the same element name and namespace that add uses.
         */
        fun remove() {
            ProviderManager.removeIQProvider(
                PubSubElementType.SUBSCRIPTIONS.elementName,
                Subscription.MUCSUB_NAMESPACE
            )
        }
    }
}
