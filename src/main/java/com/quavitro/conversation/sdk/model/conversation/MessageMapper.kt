/*
 * Converts conversation data from two sources into UI message models: paged GraphQL history and
 * live XMPP MUC sub-messages. On the GraphQL path, graphqlToUiConversation walks the page's edges
 * and hands each message's attachments to graphqlToUiAttachments, which dispatches on the
 * attachment's type name to the card, offer, product-offer, image and action helpers below. The
 * first converted attachment then chooses the message's MessageKind, with the message text as the
 * fallback. On the XMPP path, xmppToUiMessage picks one extension in a fixed priority order and
 * asks it for its MessageKind. Both paths mark messages RECEIVED and keep no state between calls.
 */
package com.quavitro.conversation.sdk.model.conversation

import com.quavitro.conversation.sdk.fragment.CardAttachment
import com.quavitro.conversation.sdk.fragment.CardBundleAttachment
import com.quavitro.conversation.sdk.fragment.OfferAttachment
import com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage
import com.quavitro.conversation.sdk.fragment.ParticipantConversationMessageAttachment
import com.quavitro.conversation.sdk.fragment.ProductOfferAttachment
import com.quavitro.conversation.sdk.fragment.ProductOfferBundleAttachment
import com.quavitro.conversation.sdk.fragment.VisitorMessages
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.MucSubMessageExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.AutomaticMessageEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.CardBundleSentEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.CardSentEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.FileBundleSentEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.FileSentEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.LinkSentEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.OfferSentEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ProductOfferBundleSentEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ProductOfferSentEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.QuickRepliesSentEventExtension
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessageState
import com.quavitro.conversation_ui.models.PaginatedConversation
import com.quavitro.conversation_ui.models.PaginationInfo
import java.util.Date

/**
 * Builds one UI page from a GraphQL page, keeping edge order. Null edges are dropped, and an edge
 * whose node lacks the participant message fragment adds no message, because run on a null
 * receiver does nothing. When edges itself is null, the result has an empty message list but still
 * carries the page info.
 */
internal fun graphqlToUiConversation(visitorMessages: VisitorMessages): PaginatedConversation {
    val messages = mutableListOf<Message>()
    visitorMessages.edges
        ?.filterNotNull()
        ?.map { it.node.fragments.participantConversationMessage }
        ?.map { participantMessage ->
            participantMessage?.run {
                // # Attachments
                val attachments = graphqlToUiAttachments(participantMessage.attachments)

                // Only the first attachment decides the kind and later ones are ignored for it.
                // For example, attachments [Link, Card] give LinkSent, and the card is not shown.
                var messageKind: MessageKind? = null

                // Every branch of this when yields a non-null kind, so messageKind is still null
                // afterwards only when the attachment list is empty. The else branch covers any
                // MessageAttachment subtype not listed and falls back to the message text, or an
                // empty string when that text is null.
                attachments.getOrNull(0)?.let { att ->
                    messageKind = when (att) {
                        is MessageAttachment.Card -> MessageKind.Card(
                            image = att.image,
                            title = att.title,
                            text = att.text,
                            actions = att.actions
                        )
                        is MessageAttachment.CardBundle -> MessageKind.CardBundle(
                            cards = att.cards.map {
                                // Each card in the bundle is copied field for field into its own
                                // MessageKind.Card, keeping the bundle's order.
                                MessageKind.Card(
                                    image = it.image,
                                    title = it.title,
                                    text = it.text,
                                    actions = it.actions
                                )
                            }
                        )
                        is MessageAttachment.File -> {
                            // A file attachment whose isImage() is true is shown as an image built
                            // by toImage(). Every other file keeps its file form.
                            if (att.isImage()) {
                                MessageKind.ImageMessage(image = att.toImage())
                            } else {
                                MessageKind.FileMessage(file = att)
                            }
                        }
                        is MessageAttachment.Image -> MessageKind.ImageMessage(image = att)
                        is MessageAttachment.ProductOffer -> MessageKind.ProductOffer(
                            image = att.image,
                            name = att.name,
                            price = att.price,
                            offerPrice = att.offerPrice,
                            availability = att.availability,
                            description = att.description,
                            actions = att.actions
                        )
                        is MessageAttachment.ProductOfferBundle -> MessageKind.ProductOfferBundle(
                            productOffers = att.productOffers.map { offer ->
                                MessageKind.ProductOffer(
                                    image = offer.image,
                                    name = offer.name,
                                    price = offer.price,
                                    offerPrice = offer.offerPrice,
                                    availability = offer.availability,
                                    description = offer.description,
                                    actions = offer.actions
                                )
                            }
                        )
                        is MessageAttachment.QuickReplyMenu -> MessageKind.QuickReplyMessage(
                            choices = att.choices,
                            message = att.message
                        )
                        is MessageAttachment.Product -> MessageKind.Text("${att.title} \n ${att.productUrl}")
                        is MessageAttachment.Link -> MessageKind.LinkSent(text = att.name, link = att.url)
                        is MessageAttachment.Offer -> MessageKind.Text("${att.description} \n ${att.url}")
                        else -> MessageKind.Text(this.text ?: "")
                    }
                }

                // Reached only for messages without attachments. For example, text "hi" gives
                // Text("hi") and a null text gives Text("").
                if (messageKind == null) {
                    messageKind = MessageKind.Text(this.text ?: "")
                }

                // # Messages
                messages.add(
                    Message(
                        id = messageId,
                        sender = MessageSender.fromTypeName(this.author?.__typename),
                        sentDate = createdAt,
                        messageKind = messageKind!!,
                        messageState = MessageState.RECEIVED
                    )
                )
            }
        }

    // The page info is copied unchanged, so the caller can pass endCursor back when hasNextPage
    // asks for the next page.
    return PaginatedConversation(
        messages = messages,
        paginationInfo = PaginationInfo(
            hasNextPage = visitorMessages.pageInfo.hasNextPage,
            endCursor = visitorMessages.pageInfo.endCursor
        )
    )
}

/**
 * Maps attachments by their GraphQL __typename. Each known type name requires its matching
 * fragment, and the !! throws a NullPointerException if that fragment is absent. Unknown type
 * names are skipped. A null list gives an empty result, and the input order is kept, which matters
 * because the caller reads index 0.
 */
internal fun graphqlToUiAttachments(attachments: List<ParticipantConversationMessage.Attachment>?): ArrayList<MessageAttachment> {
    val messageAttachments = ArrayList<MessageAttachment>()
    attachments?.map {
        // All the fragment accessors in the when below are read from this one nested fragments
        // object.
        val fragments: ParticipantConversationMessageAttachment.Fragments = it.fragments.participantConversationMessageAttachment.fragments
        val messageAttachment: MessageAttachment? = when (it.__typename) {
            "CardAttachment" -> graphqlToMessageCard(fragments.cardAttachment!!)
            "CardBundleAttachment" -> {
                // Each bundle card goes through the CardBundleAttachment.Card overload, which
                // unwraps its nested cardAttachment fragment.
                val cardBundleAttachment = fragments.cardBundleAttachment!!
                MessageAttachment.CardBundle(cards = cardBundleAttachment.cards.map { card ->
                    graphqlToMessageCard(card)
                })
            }
            "FileAttachment" -> {
                // File and image attachments carry the same three fields, fileName, mimeType and
                // url. Only the type name decides which model is built.
                val fileAttachment = fragments.fileAttachment!!
                MessageAttachment.File(fileName = fileAttachment.fileName, mimeType = fileAttachment.mimeType, url = fileAttachment.url)
            }
            "ImageAttachment" -> {
                val imageAttachment = fragments.imageAttachment!!
                MessageAttachment.Image(fileName = imageAttachment.fileName, mimeType = imageAttachment.mimeType, url = imageAttachment.url)
            }
            "LinkAttachment" -> {
                val linkAttachment = fragments.linkAttachment!!
                MessageAttachment.Link(name = linkAttachment.title, url = linkAttachment.url)
            }
            "OfferAttachment" -> {
                // An offer becomes a Card attachment, so in graphqlToUiConversation it takes the
                // Card branch, with the offer url as its single action.
                graphqlToMessageCard(fragments.offerAttachment!!)
            }
            "ProductAttachment" -> {
                // A product keeps only its title and productUrl. graphqlToUiConversation later
                // joins them into one text message.
                val productAttachment = fragments.productAttachment!!
                MessageAttachment.Product(title = productAttachment.title, productUrl = productAttachment.productUrl)
            }
            "ProductOfferAttachment" -> {
                graphqlToMessageProductOffer(fragments.productOfferAttachment!!)
            }
            "ProductOfferBundleAttachment" -> {
                // Each bundle entry is unwrapped through its productOfferAttachment fragment and
                // mapped like a single product offer.
                val productOfferBundleAttachment = fragments.productOfferBundleAttachment!!
                MessageAttachment.ProductOfferBundle(productOffers = productOfferBundleAttachment.productOffers.map { productOffer -> graphqlToMessageProductOffer(productOffer) })
            }
            "QuickReplyMenuAttachment" -> {
                // The choices list is converted to an array because the QuickReplyMenu model takes
                // an array.
                val quickReplyMenuAttachment = fragments.quickReplyMenuAttachment!!
                MessageAttachment.QuickReplyMenu(
                    message = quickReplyMenuAttachment.message,
                    choices = quickReplyMenuAttachment.choices.toTypedArray()
                )
            }
            else -> null
        }
        // Null results from unknown type names are left out, so the output can be shorter than the
        // input.
        messageAttachment?.let { attachment -> messageAttachments.add(attachment) }
    }
    return messageAttachments
}

/**
 * Returns null only for a null input. A missing image becomes an empty CardImage, not null, and
 * actions that are not link actions are dropped.
 */
internal fun graphqlToMessageCard(cardAttachment: CardAttachment?): MessageAttachment.Card? {
    return cardAttachment?.run {
        MessageAttachment.Card(
            image = graphqlToMessageImage(this.image),
            title = this.optionalTitle,
            text = this.optionalText,
            actions = this.actions.mapNotNull { graphqlToMessageAction(it) }.toTypedArray()
        )
    }
}

/**
 * Offers have no action list, so exactly one action is built from the offer url. The image
 * description is set to an empty string because the offer supplies only an image URL.
 */
internal fun graphqlToMessageCard(offerAttachment: OfferAttachment?): MessageAttachment.Card? {
    return offerAttachment?.run {
        MessageAttachment.Card(
            image = MessageAttachment.CardImage(url = this.imageUrl, description = ""),
            title = this.title,
            text = this.description,
            actions = arrayOf(
                MessageAttachment.Action(url = this.url)
            )
        )
    }
}

/**
 * Always returns a CardImage. When there is no image, url and description are both empty strings,
 * so card views never receive a null image.
 */
internal fun graphqlToMessageImage(attachmentImage: CardAttachment.Image?): MessageAttachment.CardImage {
    return attachmentImage?.run {
        MessageAttachment.CardImage(
            url = this.fragments.conversationMessageAttachmentImageLink.url,
            description = this.fragments.conversationMessageAttachmentImageLink.description
        )
    } ?: MessageAttachment.CardImage("", "")
}

/**
 * Bundle cards wrap the same cardAttachment fragment as single cards and produce identical fields.
 * The input is non-null, so this overload never returns null.
 */
internal fun graphqlToMessageCard(cardBundleAttachment: CardBundleAttachment.Card): MessageAttachment.Card {
    return cardBundleAttachment.fragments.cardAttachment.run {
        MessageAttachment.Card(
            image = graphqlToMessageImage(this.image),
            title = this.optionalTitle,
            text = this.optionalText,
            actions = this.actions.mapNotNull { graphqlToMessageAction(it) }.toTypedArray()
        )
    }
}

/**
 * Actions that are not link actions map to null, and callers leave them out of the actions
 * array.
 */
internal fun graphqlToMessageAction(attachmentAction: CardAttachment.Action): MessageAttachment.Action? {
    return attachmentAction.fragments.conversationMessageAttachmentLinkAction?.run {
        MessageAttachment.Action(url = this.url, title = this.title)
    }
}

/**
 * Maps title to name and the isAvailable flag to AVAILABLE or UNAVAILABLE. Unlike the card
 * helpers, the image here may be null when the offer has no image link.
 */
internal fun graphqlToMessageProductOffer(productOfferAttachment: ProductOfferAttachment): MessageAttachment.ProductOffer {
    return productOfferAttachment.run {
        MessageAttachment.ProductOffer(
            image = graphqlToMessageImage(image),
            name = title,
            price = priceText,
            offerPrice = offerPriceText,
            availability = if (isAvailable) MessageAttachment.ProductOffer.Availability(MessageAttachment.ProductOffer.AvailabilityStatus.AVAILABLE)
            else MessageAttachment.ProductOffer.Availability(MessageAttachment.ProductOffer.AvailabilityStatus.UNAVAILABLE),
            description = optionalDescription,
            actions = actions.mapNotNull { graphqlToMessageAction(it) }.toTypedArray()
        )
    }
}

/**
 * Same mapping as the single-offer overload, after unwrapping the bundle entry's
 * productOfferAttachment fragment.
 */
internal fun graphqlToMessageProductOffer(productOfferBundleAttachment: ProductOfferBundleAttachment.ProductOffer): MessageAttachment.ProductOffer {
    return productOfferBundleAttachment.fragments.productOfferAttachment.run {
        MessageAttachment.ProductOffer(
            image = graphqlToMessageImage(image),
            name = title,
            price = priceText,
            offerPrice = offerPriceText,
            availability = if (isAvailable) MessageAttachment.ProductOffer.Availability(MessageAttachment.ProductOffer.AvailabilityStatus.AVAILABLE)
            else MessageAttachment.ProductOffer.Availability(MessageAttachment.ProductOffer.AvailabilityStatus.UNAVAILABLE),
            description = optionalDescription,
            actions = actions.mapNotNull { graphqlToMessageAction(it) }.toTypedArray()
        )
    }
}

/**
 * Returns null when the image or its image-link fragment is missing. This differs from the
 * CardAttachment overload, which substitutes an empty CardImage.
 */
internal fun graphqlToMessageImage(attachmentImage: ProductOfferAttachment.Image?): MessageAttachment.CardImage? {
    return attachmentImage?.fragments?.conversationMessageAttachmentImageLink?.run {
        MessageAttachment.CardImage(url = this.url, description = this.description)
    }
}

/**
 * A product-offer action without the link-action fragment maps to null, and the mapNotNull calls
 * in the product-offer mappers drop it.
 */
internal fun graphqlToMessageAction(attachmentAction: ProductOfferAttachment.Action): MessageAttachment.Action? {
    return attachmentAction.fragments.conversationMessageAttachmentLinkAction?.run {
        MessageAttachment.Action(url = this.url, title = this.title)
    }
}

/**
 * Converts one live sub-message from senderId, or returns null when none of the checked extension
 * types is present.
 */
internal fun xmppToUiMessage(mucSubMessage: MucSubMessageExtension, senderId: String): Message? {
    var messageKind: MessageKind? = null

    // The checks run in a fixed priority order, and the first type present wins. For example, a
    // sub-message with both a CardSentEventExtension and a Body becomes a card, and its text is
    // ignored. Only the first extension of the winning type is used.
    if (!mucSubMessage.extensions.filterIsInstance<AutomaticMessageEventExtension>().isNullOrEmpty()) {
        messageKind = mucSubMessage.extensions
            .filterIsInstance<AutomaticMessageEventExtension>()
            .first()
            .toMessageKind()
    } else if (!mucSubMessage.extensions.filterIsInstance<CardSentEventExtension>().isNullOrEmpty()) {
        messageKind = mucSubMessage.extensions
            .filterIsInstance<CardSentEventExtension>()
            .first()
            .toMessageKind()
    } else if (!mucSubMessage.extensions.filterIsInstance<CardBundleSentEventExtension>().isNullOrEmpty()) {
        messageKind = mucSubMessage.extensions
            .filterIsInstance<CardBundleSentEventExtension>()
            .first()
            .toMessageKind()
    } else if (!mucSubMessage.extensions.filterIsInstance<FileSentEventExtension>().isNullOrEmpty()) {
        messageKind = mucSubMessage.extensions
            .filterIsInstance<FileSentEventExtension>()
            .first()
            .toMessageKind()
    } else if (!mucSubMessage.extensions.filterIsInstance<FileBundleSentEventExtension>().isNullOrEmpty()) {
        messageKind = mucSubMessage.extensions
            .filterIsInstance<FileBundleSentEventExtension>()
            .first()
            .toMessageKind()
    } else if (!mucSubMessage.extensions.filterIsInstance<LinkSentEventExtension>().isNullOrEmpty()) {
        messageKind = mucSubMessage.extensions
            .filterIsInstance<LinkSentEventExtension>()
            .first()
            .toMessageKind()
    } else if (!mucSubMessage.extensions.filterIsInstance<OfferSentEventExtension>().isNullOrEmpty()) {
        messageKind = mucSubMessage.extensions
            .filterIsInstance<OfferSentEventExtension>()
            .first()
            .toMessageKind()
    } else if (!mucSubMessage.extensions.filterIsInstance<ProductOfferSentEventExtension>().isNullOrEmpty()) {
        messageKind = mucSubMessage.extensions
            .filterIsInstance<ProductOfferSentEventExtension>()
            .first()
            .toMessageKind()
    } else if (!mucSubMessage.extensions.filterIsInstance<ProductOfferBundleSentEventExtension>().isNullOrEmpty()) {
        messageKind = mucSubMessage.extensions
            .filterIsInstance<ProductOfferBundleSentEventExtension>()
            .first()
            .toMessageKind()
    } else if (!mucSubMessage.extensions.filterIsInstance<QuickRepliesSentEventExtension>().isNullOrEmpty()) {
        messageKind = mucSubMessage.extensions
            .filterIsInstance<QuickRepliesSentEventExtension>()
            .first()
            .toMessageKind()
    } else if (!mucSubMessage.extensions.filterIsInstance<org.jivesoftware.smack.packet.Message.Body>().isNullOrEmpty()) {
        // A plain body is the lowest priority. A body whose message is null becomes an empty text.
        messageKind = MessageKind.Text(
            mucSubMessage.extensions
                .filterIsInstance<org.jivesoftware.smack.packet.Message.Body>()
                .first()
                .message ?: "")
    }

    // sentDate is taken from the device clock at conversion time, because the sub-message's own
    // timestamp is not read here.
    if (messageKind != null) {
        return Message(
            id = mucSubMessage.id,
            sender = MessageSender.fromId(senderId),
            sentDate = Date(),
            messageKind = messageKind,
            messageState = MessageState.RECEIVED
        )
    } else {
        // Returning null lets the caller skip sub-messages that carry nothing to show.
        return null
    }
}
