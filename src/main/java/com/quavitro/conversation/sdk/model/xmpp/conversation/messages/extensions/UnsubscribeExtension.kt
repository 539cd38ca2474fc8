/*
 * Builds a self-closing unsubscribe element in the mucsub namespace with jid and nick attributes.
 * The element name is taken from Smack's pubsub UNSUBSCRIBE type, and the element has no child
 * content.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.PubSubElementType

internal class UnsubscribeExtension(val nick: String, val jid: String) :
    ExtensionElement {

    companion object {
        const val NAMESPACE = "urn:xmpp:mucsub:0"
        val ELEMENT: String = PubSubElementType.UNSUBSCRIBE.elementName
    }

    override fun getElementName() = ELEMENT

    override fun getNamespace() = NAMESPACE

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        // The attributes are written jid first, while the constructor takes nick first, so
        // arguments passed by position must follow the constructor order.
        xml.attribute("jid", jid)
        xml.attribute("nick", nick)
        xml.closeEmptyElement()

        return xml
    }

}
