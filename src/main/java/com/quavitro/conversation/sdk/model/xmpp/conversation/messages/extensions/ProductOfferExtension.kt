/*
 * Holds one product offer's fields and converts it both to XML and to the UI's
 * MessageKind.ProductOffer. toXML writes the child elements in a fixed order and skips any null
 * field. getExtensions reports the nested card image and actions to Smack.
 * ProductOfferExtensionProvider builds instances from parsed XML, and both classes use the element
 * names in the companion.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension
import java.util.Locale

class ProductOfferExtension(
    val name: String?,
    val price: String?,
    val offerPrice: String?,
    val availability: String?,
    val description: String?,
    val cardImageExtension: CardImageExtension?,
    val actionsExtension: ActionsExtension?
) : ProtocolExtension(), EmbeddedPacketExtension {

    override fun getElementName() = ELEMENT

    override fun getNamespace() = NAMESPACE

    override fun getExtensions(): List<ExtensionElement> {
        // Null nested extensions are filtered out, so the list holds zero to two entries.
        return mutableListOf<ExtensionElement?>(cardImageExtension, actionsExtension).filterNotNull()
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)
        // The start tag is closed before any children are written, so the element always gets an
        // explicit end tag, even when every field is null.
        xml.rightAngleBracket()
        name?.let { xml.openElement(NAME_ELEMENT).text(it).closeElement(NAME_ELEMENT) }
        price?.let { xml.openElement(PRICE_ELEMENT).text(it).closeElement(PRICE_ELEMENT) }
        offerPrice?.let { xml.openElement(OFFER_PRICE_ELEMENT).text(it).closeElement(OFFER_PRICE_ELEMENT) }
        // Availability is written as a status attribute on an empty element, not as element text.
        availability?.let { xml.halfOpenElement(AVAILABILITY_ELEMENT).attribute(STATUS_ATTRIBUTE, it).closeEmptyElement() }
        description?.let { xml.openElement(DESCRIPTION_ELEMENT).text(it).closeElement(DESCRIPTION_ELEMENT) }
        cardImageExtension?.let { xml.append(it) }
        actionsExtension?.let { xml.append(it) }
        xml.closeElement(this)
        return xml
    }

    fun toMessageKind(): MessageKind.ProductOffer {
        // A CardImage is always built. Without a card image extension, its url and description are
        // empty strings.
        val image = MessageAttachment.CardImage(cardImageExtension?.url.orEmpty(), cardImageExtension?.description.orEmpty())
        val actions = mutableListOf<MessageAttachment.Action>()
        actionsExtension?.actionExtensions?.forEach {
            actions.add(MessageAttachment.Action(MessageAttachment.ActionType.LINK, it.url, it.title))
        }

        // The status is upper-cased and compared with the enum names, so "abc" is matched as
        // "ABC". No match, an empty string or null falls back to UNAVAILABLE.
        val availabilityStatus =
            availability?.let { status ->
                val statusName = status.uppercase(Locale.ROOT)
                MessageAttachment.ProductOffer.AvailabilityStatus.values().firstOrNull { it.name == statusName }
            }
                ?: MessageAttachment.ProductOffer.AvailabilityStatus.UNAVAILABLE
        val productOfferAvailability = MessageAttachment.ProductOffer.Availability(availabilityStatus)

        // Null name and prices become empty strings, but description is passed on as it is and may
        // be null.
        return MessageKind.ProductOffer(
            image,
            name.orEmpty(),
            price.orEmpty(),
            offerPrice.orEmpty(),
            productOfferAvailability,
            description,
            actions.toTypedArray()
        )
    }

    companion object {
        const val ELEMENT = "product-offer"
        const val NAMESPACE = "http://quavitro.com/protocol/product_offer"

        const val NAME_ELEMENT = "name"
        const val PRICE_ELEMENT = "price"
        const val OFFER_PRICE_ELEMENT = "offer-price"
        const val AVAILABILITY_ELEMENT = "availability"
        const val DESCRIPTION_ELEMENT = "description"

        const val STATUS_ATTRIBUTE = "status"
    }
}
