/*
 * Holds a link's name and URL, writes them as a namespaced XML element inside Smack stanzas, and
 * maps them to the UI's LinkSent kind. LinkExtensionProvider reads the same element back by the
 * child names defined here, so renaming a constant changes both the written and the accepted XML.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class LinkExtension(
        val name: String = "",
        val url: String = ""
) : ProtocolExtension() {

    override fun getElementName(): String {
        return ELEMENT
    }

    override fun getNamespace(): String {
        return NAMESPACE
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        // Both children are always written, even when empty, e.g. <link
        // ...><name>Docs</name><url>u</url></link>, so a round trip through the provider keeps
        // empty values empty.
        return XmlStringBuilder(this, xmlEnvironment).apply {
            rightAngleBracket()
            openElement(NAME_ELEMENT)
            text(this@LinkExtension.name)
            closeElement(NAME_ELEMENT)
            openElement(URL_ELEMENT)
            text(this@LinkExtension.url)
            closeElement(URL_ELEMENT)
            closeElement(this@LinkExtension)
        }
    }

    fun toMessageKind(): MessageKind.LinkSent {
        return MessageKind.LinkSent(name, url)
    }

    companion object {

        const val ELEMENT = "link"

        const val NAMESPACE = "http://quavitro.com/protocol/link"

        const val NAME_ELEMENT = "name"

        const val URL_ELEMENT = "url"

    }

}
