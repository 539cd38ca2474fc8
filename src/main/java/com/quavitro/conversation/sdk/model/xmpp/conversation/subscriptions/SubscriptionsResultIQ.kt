/*
 * Holds the subscription list parsed from a mucsub subscriptions result and can write it back to
 * XML in the same nested shape that the provider in this package reads.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions

import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smackx.pubsub.PubSubElementType

internal class SubscriptionsResultIQ(val subscriptions: List<Subscription>) :
    IQ(PubSubElementType.SUBSCRIPTIONS.elementName, Subscription.MUCSUB_NAMESPACE) {

    init {
        type = Type.result
    }

    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.rightAngleBracket()
        // Each subscription becomes a subscription element with nick and jid attributes; for
        // example, nick a and jid room give subscription nick=a jid=room, which then wraps its
        // events.
        subscriptions.forEach {
            xml.halfOpenElement(PubSubElementType.SUBSCRIPTION.elementName)
            xml.attribute(Subscription.NICK_ATTRIBUTE, it.nick)
            xml.attribute(Subscription.JID_ATTRIBUTE, it.roomJid)
            xml.rightAngleBracket()

            // Each event is written as a self-closing event element that carries only its node
            // attribute.
            it.events.forEach { event ->
                xml.halfOpenElement("event")
                xml.attribute(Event.NODE_ATTRIBUTE, event.node)
                xml.closeEmptyElement()
            }

            xml.closeElement(PubSubElementType.SUBSCRIPTION.elementName)
        }

        return xml
    }
}
