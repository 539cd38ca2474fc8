/*
 * Models a chat message carried inside a pubsub item, built from its attribute map and child
 * extensions, and writes it back as a message element in the jabber:client namespace. The provider
 * creates instances while parsing, and the listener passes them on to callers. Callers can then
 * pick out child extensions by type.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension
import org.jxmpp.jid.impl.JidCreate

/**
 * Message element embedded in a pubsub item. A null map or a missing attribute gives an empty
 * string, and the type normal.
 */
internal class MucSubMessageExtension(
    attributeMap: Map<String, String>?,
    private val customExtensions: List<ExtensionElement>
) : ExtensionElement, EmbeddedPacketExtension {

    companion object {
        const val ID_ATTRIBUTE = "id"
        const val TO_ATTRIBUTE = "to"
        const val FROM_ATTRIBUTE = "from"
        const val TYPE_ATTRIBUTE = "type"
    }

    val id: String
    val to: String
    val from: String
    val type: Message.Type
    /**
     * Resource part of the sender JID, empty when the sender JID has none or is empty
     */
    val fromResource: String

    init {
        id = attributeMap?.get(ID_ATTRIBUTE) ?: ""
        to = attributeMap?.get(TO_ATTRIBUTE) ?: ""
        from = attributeMap?.get(FROM_ATTRIBUTE) ?: ""
        // Only a type attribute that is present goes through Message.Type.fromString.
        type = attributeMap?.get(TYPE_ATTRIBUTE)?.let { Message.Type.fromString(it) } ?: Message.Type.normal
        // For example, from room@host/alice gives alice, and a from that cannot be parsed makes
        // fromOrNull return null, which also ends as empty.
        fromResource = JidCreate.fromOrNull(from)?.resourceOrEmpty?.toString().orEmpty()
    }

    override fun getElementName(): String = Message.ELEMENT

    /**
     * This matches the namespace the provider registers under, so parsing and writing use the same
     * element identity.
     */
    override fun getNamespace(): String {
        return "jabber:client"
    }

    /**
     * Attributes are written in the order id, to, from, type, and type is always set because it
     * falls back to normal.
     */
    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val builder = XmlStringBuilder(this, xmlEnvironment)

        builder.optAttribute(ID_ATTRIBUTE, id)
        builder.optAttribute(TO_ATTRIBUTE, to)
        builder.optAttribute(FROM_ATTRIBUTE, from)
        builder.optAttribute(TYPE_ATTRIBUTE, type.name)

        // With no children the element closes itself, as in <message .../>, and otherwise the
        // children are written between an opening and a closing tag.
        if (customExtensions.isEmpty()) {
            builder.closeEmptyElement()
        } else {
            builder.rightAngleBracket()
            builder.append(customExtensions)
            builder.closeElement(this)
        }
        return builder
    }

    override fun getExtensions(): List<ExtensionElement> {
        return customExtensions
    }

    override fun toString(): String {
        return elementName + " extensions: " + extensions.joinToString { it.elementName }
    }

    /**
     * The reified T lets the type check run on the list's elements at runtime, and the result is
     * true when at least one child is a T.
     */
    inline fun <reified T : ExtensionElement> hasExtensionOfType(): Boolean {
        return extensions.filterIsInstance<T>().isNotEmpty()
    }

    /**
     * Returns the children that are a T, in their original order, and an empty list when none are.
     */
    inline fun <reified T : ExtensionElement> getExtensionsOfType(): List<T> {
        return extensions.filterIsInstance<T>()
    }
}
