/*
 * Records the participant an automatic message was sent as, together with its body text. It writes
 * a sent-as element holding a self-closed participant element in its own namespace, followed by a
 * body element. The outer element name is inherited from EventExtension, and only the namespace is
 * set here. toMessageKind turns the event into a system message.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

class AutomaticMessageEventExtension(
    val participantJid: String = "",
    val body: String = ""
) : EventExtension() {

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        xml.rightAngleBracket()

        xml.openElement(SENT_AS_ELEMENT)

        // halfOpenElement leaves the tag open so the namespace and jid attributes can be added
        // before closeEmptyElement ends it.
        xml.halfOpenElement(PARTICIPANT_ELEMENT)
        xml.xmlnsAttribute(PARTICIPANT_NAMESPACE)
        xml.optAttribute(JID_ATTRIBUTE, participantJid)
        xml.closeEmptyElement()

        xml.closeElement(SENT_AS_ELEMENT)

        xml.openElement("body")
        xml.text(body)
        xml.closeElement("body")

        xml.closeElement(this)

        return xml
    }

    /**
     * Only the body is carried over; the participant jid is not part of the result.
     */
    fun toMessageKind(): MessageKind.SystemMessage =
        MessageKind.SystemMessage(body)

    override fun getNamespace(): String = NAMESPACE

    internal companion object {

        const val NAMESPACE = "http://quavitro.com/protocol/events#automatic_message_sent"

        const val SENT_AS_ELEMENT = "sent-as"
        const val PARTICIPANT_NAMESPACE = "http://quavitro.com/protocol/participant"
        const val PARTICIPANT_ELEMENT = "participant"
        const val JID_ATTRIBUTE = "jid"
    }
}
