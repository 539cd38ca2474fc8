/*
 * Holds an offer's image, name, description and URL, writes them as a namespaced XML element, and
 * maps them onto the UI's Card kind. The four child-name constants are shared with
 * OfferExtensionProvider, which reads the children back by name, so renaming one changes both the
 * written and the accepted XML.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class OfferExtension(
        val image: String = "",
        val name: String = "",
        val description: String = "",
        val url: String = ""
) : ProtocolExtension() {

    override fun getElementName(): String {
        return ELEMENT
    }

    override fun getNamespace(): String {
        return NAMESPACE
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        // Children are always written in the order image, name, description, url, empty ones
        // included, e.g. <offer
        // ...><image>i</image><name>Sale</name><description></description><url>u</url></offer>.
        return XmlStringBuilder(this, xmlEnvironment).apply {
            rightAngleBracket()
            openElement(IMAGE_ELEMENT)
            text(this@OfferExtension.image)
            closeElement(IMAGE_ELEMENT)
            openElement(NAME_ELEMENT)
            text(this@OfferExtension.name)
            closeElement(NAME_ELEMENT)
            openElement(DESCRIPTION_ELEMENT)
            text(this@OfferExtension.description)
            closeElement(DESCRIPTION_ELEMENT)
            openElement(URL_ELEMENT)
            text(this@OfferExtension.url)
            closeElement(URL_ELEMENT)
            closeElement(this@OfferExtension)
        }
    }

    fun toMessageKind(): MessageKind.Card {
        // The name fills both the card image's second argument and the card title, and the URL
        // becomes the only action, e.g. name Sale gives CardImage(i, Sale) and title Sale.
        return MessageKind.Card(
                MessageAttachment.CardImage(image, name),
                name,
                description,
                arrayOf(MessageAttachment.Action(url = url))
        )
    }

    companion object {

        const val ELEMENT = "offer"

        const val NAMESPACE = "http://quavitro.com/protocol/offer"

        const val IMAGE_ELEMENT = "image"

        const val NAME_ELEMENT = "name"

        const val DESCRIPTION_ELEMENT = "description"

        const val URL_ELEMENT = "url"

    }

}
