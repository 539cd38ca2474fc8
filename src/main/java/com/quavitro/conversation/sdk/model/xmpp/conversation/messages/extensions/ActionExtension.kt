/*
 * Holds a titled link and writes it as an action element with title and url child elements, in
 * that order. ActionExtensionProvider reads the same shape back. Empty defaults still write both
 * child elements, each with empty text.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

class ActionExtension(
    val title: String = "",
    val url: String = ""
) : ProtocolExtension() {

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        // Ends the start tag that the builder constructor leaves open, so that child elements can
        // follow it.
        xml.rightAngleBracket()

        xml.openElement(TITLE_ELEMENT)
        xml.text(title)
        xml.closeElement(TITLE_ELEMENT)

        xml.openElement(URL_ELEMENT)
        xml.text(url)
        xml.closeElement(URL_ELEMENT)

        xml.closeElement(this)

        return xml
    }

    override fun getElementName(): String = ELEMENT

    override fun getNamespace(): String = NAMESPACE

    companion object {

        const val ELEMENT = "action"
        const val NAMESPACE = "http://quavitro.com/protocol/action#link"

        const val TITLE_ELEMENT = "title"
        const val URL_ELEMENT = "url"
    }
}
