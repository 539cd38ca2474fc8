/*
 * Models a quick-replies element that holds a message text and an optional choices child, and
 * turns it into XML for sending. toXML writes the message as its own child element and then adds
 * the choices element if there is one. getExtensions returns that same choices element as the
 * single embedded child, or an empty list when there is none. toMessageKind maps the element to a
 * quick-reply message kind for the conversation UI.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

/**
 * <quick-replies xmlns='http://quavitro.com/protocol/quick_replies'>
 *     <message></message>
 *     <choices>
 *         <choice></choice>
 *         <choice></choice>
 *     </choices>
 * </quick-replies>
 */
internal class QuickRepliesExtension(
    val message: String,
    val choicesExtension: ChoicesExtension?
) : ProtocolExtension(), EmbeddedPacketExtension {

    companion object {
        const val ELEMENT = "quick-replies"
        const val NAMESPACE = "$PROTOCOL_ENDPOINT/quick_replies"
    }

    override fun getElementName() = ELEMENT

    override fun getNamespace() = NAMESPACE

    override fun getExtensions(): List<ExtensionElement> =
        choicesExtension?.let { mutableListOf(it) } ?: mutableListOf()

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        // Ends the opening tag, which has no attributes beyond the namespace the builder adds, so
        // that child elements can follow.
        xml.rightAngleBracket()
        xml.openElement("message")
        xml.text(message)
        xml.closeElement("message")
        // With no choices, the output contains only the message child.
        choicesExtension?.let {
            xml.append(it)
        }
        xml.closeElement(this)

        return xml
    }

    /**
     * A missing choices element gives an empty array, so the message kind never receives a null
     * array.
     */
    fun toMessageKind(): MessageKind.QuickReplyMessage =
        MessageKind.QuickReplyMessage(message, choicesExtension?.choices?.toTypedArray() ?: arrayOf())
}
