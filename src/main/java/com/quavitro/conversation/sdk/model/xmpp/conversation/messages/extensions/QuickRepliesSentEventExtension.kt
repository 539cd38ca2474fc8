/*
 * Wraps an optional quick-replies element in an event element whose name comes from EventExtension
 * and whose namespace marks quick replies as sent. When there is no inner element, toXML writes a
 * self-closing tag; otherwise it nests the inner element's XML. getExtensions and toMessageKind
 * both pass through to that inner element.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

/**
 * <event xmlns='http://quavitro.com/protocol/events#quick_replies_sent'>
 *     <quick-replies></quick-replies>
 * </event>
 */
internal class QuickRepliesSentEventExtension(
    val quickRepliesExtension: QuickRepliesExtension?
) : EventExtension(), EmbeddedPacketExtension {

    companion object {
        const val NAMESPACE = "http://quavitro.com/protocol/events#quick_replies_sent"
    }

    override fun getNamespace() = NAMESPACE

    override fun getExtensions(): List<ExtensionElement> =
        quickRepliesExtension?.let { mutableListOf(it) } ?: mutableListOf()

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)
        if (quickRepliesExtension == null) {
            // A null inner element gives a self-closing event tag with only its namespace.
            xml.closeEmptyElement()
        } else {
            xml.rightAngleBracket()
            xml.append(quickRepliesExtension)
            xml.closeElement(this)
        }

        return xml
    }

    /**
     * Returns null when the event carries no quick-replies element.
     */
    fun toMessageKind(): MessageKind? = quickRepliesExtension?.toMessageKind()
}
