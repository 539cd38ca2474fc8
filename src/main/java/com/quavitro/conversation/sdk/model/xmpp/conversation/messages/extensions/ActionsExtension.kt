/*
 * Wraps a list of ActionExtension elements in one actions element. getExtensions exposes the same
 * list, so Smack code that handles embedded extensions can reach the children. Serialization
 * appends each action's own XML in list order.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

class ActionsExtension(val actionExtensions: List<ActionExtension>) :
    ProtocolExtension(), EmbeddedPacketExtension {

    override fun getExtensions(): List<ExtensionElement> = actionExtensions

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        // An empty list writes a self-closed actions element rather than a separate open and close
        // pair.
        if (actionExtensions.isEmpty()) {
            xml.closeEmptyElement()
        } else {
            xml.rightAngleBracket()

            for (actionExtension in actionExtensions) {
                xml.append(actionExtension)
            }

            xml.closeElement(this)
        }

        return xml
    }

    override fun getElementName(): String = ELEMENT

    override fun getNamespace(): String = NAMESPACE

    companion object {

        const val ELEMENT = "actions"
        const val NAMESPACE = "http://quavitro.com/protocol/actions"
    }
}
