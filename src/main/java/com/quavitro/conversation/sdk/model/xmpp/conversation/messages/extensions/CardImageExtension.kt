/*
 * Represents a card's image as a url and description, serialized as child elements of the image
 * element; CardImageExtensionProvider reads the same two children back.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * The defaults let a caller build an image with either value missing.
 */
class CardImageExtension(
    val url: String = "",
    val description: String = ""
) : ProtocolExtension() {
    companion object {
        const val ELEMENT = "image"
        const val NAMESPACE = "http://quavitro.com/protocol/card_image"
        const val URL_ELEMENT = "url"
        const val DESCRIPTION_ELEMENT = "description"
    }

    override fun getElementName(): String = ELEMENT

    override fun getNamespace(): String = NAMESPACE

    /**
     * Both children are always written, even when empty, unlike CardExtension, which omits null
     * fields.
     */
    override fun toXML(xmlEnvironment: XmlEnvironment): CharSequence {
        return XmlStringBuilder(this, xmlEnvironment).apply {
            rightAngleBracket()
            openElement(URL_ELEMENT)
            text(url)
            closeElement(URL_ELEMENT)
            openElement(DESCRIPTION_ELEMENT)
            text(description)
            closeElement(DESCRIPTION_ELEMENT)
            closeElement(this@CardImageExtension)
        }
    }
}
