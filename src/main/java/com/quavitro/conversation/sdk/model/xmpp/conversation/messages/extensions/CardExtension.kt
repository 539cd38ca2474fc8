/*
 * Models a card message payload: optional title, text and style strings plus optional image, video
 * and actions child extensions. toXML writes them as nested elements under the card element,
 * getExtensions exposes only the typed children, and toMessageKind converts the card into the UI's
 * MessageKind.Card.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

class CardExtension(
    val title: String?,
    val text: String?,
    val style: String?,
    val cardImageExtension: CardImageExtension?,
    val cardVideoExtension: CardVideoExtension?,
    val actionsExtension: ActionsExtension?
) : ProtocolExtension(), EmbeddedPacketExtension {

    companion object {
        const val ELEMENT = "card"
        const val NAMESPACE = "http://quavitro.com/protocol/card"
        const val TEXT_ELEMENT = "text"
        const val TITLE_ELEMENT = "title"
        const val STYLE_ELEMENT = "style"
    }

    /**
     * Null children are skipped, so the list may be empty; title, text and style never appear
     * here.
     */
    override fun getExtensions(): MutableList<ExtensionElement> {
        return mutableListOf<ExtensionElement>().apply {
            cardImageExtension?.let { add(it) }
            cardVideoExtension?.let { add(it) }
            actionsExtension?.let { add(it) }
        }
    }

    override fun getElementName(): String = ELEMENT

    override fun getNamespace(): String = NAMESPACE

    /**
     * Null fields and children are omitted rather than written empty; present ones follow the
     * order title, text, style, image, video, actions.
     */
    override fun toXML(xmlEnvironment: XmlEnvironment): CharSequence {
        return XmlStringBuilder(this, xmlEnvironment).apply {
            rightAngleBracket()
            title?.let {
                openElement(TITLE_ELEMENT)
                text(it)
                closeElement(TITLE_ELEMENT)
            }
            text?.let {
                openElement(TEXT_ELEMENT)
                text(it)
                closeElement(TEXT_ELEMENT)
            }
            style?.let {
                openElement(STYLE_ELEMENT)
                text(it)
                closeElement(STYLE_ELEMENT)
            }
            cardImageExtension?.let { append(it) }
            cardVideoExtension?.let { append(it) }
            actionsExtension?.let { append(it) }
            closeElement(this@CardExtension)
        }
    }

    /**
     * The conversion loses data: a missing image becomes CardImage("", ""), null title and text
     * become empty strings, style and video are dropped, and every action becomes a LINK built
     * from its url and title.
     */
    fun toMessageKind(): MessageKind.Card {
        return MessageKind.Card(
            image = cardImageExtension?.run { MessageAttachment.CardImage(url, description) } ?: MessageAttachment.CardImage("", ""),
            title = title ?: "",
            text = text ?: "",
            actions = mutableListOf<MessageAttachment.Action>().apply {
                actionsExtension?.actionExtensions?.forEach {
                    add(MessageAttachment.Action(MessageAttachment.ActionType.LINK, it.url, it.title))
                }
            }.toTypedArray()
        )
    }
}
