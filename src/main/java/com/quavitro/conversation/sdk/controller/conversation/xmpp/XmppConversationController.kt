/*
 * Bridges a Smack XMPP connection and the app for one visitor, turning MUC/Sub room events,
 * subscription query results and direct chat messages into calls on an XmppListener, and turning
 * outgoing text or files into groupchat stanzas. The constructor registers three async stanza
 * listeners and a set of extension providers, and release undoes both. The only mutable state is
 * the room JID the visitor may post to. Subscription results and subscribe events set it, and
 * unsubscribe events clear it. sendText and sendFile send only while it is set and otherwise
 * report InvalidVisitorSubscription through the listener, so a subscription must be known before
 * anything can be sent.
 */
package com.quavitro.conversation.sdk.controller.conversation.xmpp

import com.quavitro.conversation.sdk.model.auth.JWT
import com.quavitro.conversation.sdk.model.conversation.xmppToUiMessage
import com.quavitro.conversation.sdk.model.xmpp.conversation.exceptions.InvalidVisitorSubscription
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.DirectMessageListener
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.DirectMessageListener.DirectMessageReceivedListener
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.MucSubMessageExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.MucSubMessageExtensionListener
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.MucSubMessageExtensionListener.MessageReceivedListener
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.MucSubMessageExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ActionExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ActionsExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ArchivedExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.AutomaticMessageEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.CardBundleSentEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.CardExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.CardImageExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.CardSentEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.CardVideoExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ChoicesExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ConversationClosedEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ConversationClosedEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.FileBundleSentEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.FileExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.FileExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.FileSentEventExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.FileSentEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.LinkExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.LinkSentEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.OfferExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.OfferSentEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ProductOfferBundleSentEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ProductOfferExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.ProductOfferSentEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.QuickRepliesExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.QuickRepliesSentEventExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.SubscribeExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.SubscribeExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.UnsubscribeExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.UnsubscribeExtensionProvider
import com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions.Subscription
import com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions.SubscriptionsRequestIQ
import com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions.SubscriptionsResultIQ
import com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions.SubscriptionsResultIQListener
import com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions.SubscriptionsResultIQListener.SubscriptionsReceivedListener
import com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions.SubscriptionsResultIQProvider
import com.quavitro.conversation.sdk.utils.logger.Logger
import com.quavitro.conversation.sdk.utils.logger.Logger.Level.ERROR
import com.quavitro.conversation.sdk.utils.logger.Logger.Level.VERBOSE
import com.quavitro.conversation_ui.models.Message

import java.util.UUID

import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.filter.MessageTypeFilter
import org.jivesoftware.smack.packet.Message.Body
import org.jivesoftware.smack.packet.Message.Type.groupchat
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.packet.StanzaBuilder
import org.jivesoftware.smackx.pubsub.filter.EventItemsExtensionFilter
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate

/**
 * This class holds Xmpp connection and handles listening and sending to quaviTro server.
 * This is mostly a bridge between the Xmpp logic and the app logic, converting Xmpp models
 * to quaviTroSDK common models
 */
internal class XmppConversationController(
    private val connection: XMPPConnection,
    private val visitorJwt: JWT,
    private val xmppListener: XmppListener
) : MessageReceivedListener,
    SubscriptionsReceivedListener,
    DirectMessageReceivedListener {

    /**
     * Room JID used as the destination of every outgoing message; null means no usable room. It is
     * written from the incoming-stanza callbacks and read by sendText and sendFile, which may run
     * on different threads.
     */
    private var visitorSubscribedRoom: String? = null

    /**
     * Parsed once from the JWT payload; it is the from address of outgoing messages, and
     * construction fails if the payload jid is not a valid JID string.
     */
    private val visitorJid = JidCreate.from(visitorJwt.payload.jid)

    /**
     * Each listener calls back into this controller; they are kept as fields so release can remove
     * the exact instances added in init.
     */
    private val mucSubMessageExtensionListener = MucSubMessageExtensionListener(this)
    private val subscriptionsResultIQListener = SubscriptionsResultIQListener(this)
    private val directMessageListener = DirectMessageListener(this)

    init {
        // MUC/Sub room traffic is delivered as pubsub event items, so only stanzas carrying event
        // items reach the MUC/Sub listener.
        connection.addAsyncStanzaListener(mucSubMessageExtensionListener, EventItemsExtensionFilter.INSTANCE)
        // The subscriptions listener is passed as its own stanza filter, so it decides which
        // stanzas it accepts.
        connection.addAsyncStanzaListener(subscriptionsResultIQListener, subscriptionsResultIQListener)
        connection.addAsyncStanzaListener(directMessageListener, MessageTypeFilter.CHAT)

        // The provider add calls are made on the provider objects, not on this instance, so every
        // provider added here must have a matching remove in release, or the extensions stay
        // registered after this controller is gone.
        SubscriptionsResultIQProvider.add()
        SubscribeExtensionProvider.add()
        UnsubscribeExtensionProvider.add()
        MucSubMessageExtensionProvider.add()
        ActionExtensionProvider.add()
        ActionsExtensionProvider.add()
        CardExtensionProvider.add()
        CardImageExtensionProvider.add()
        CardVideoExtensionProvider.add()
        ArchivedExtensionProvider.add()
        ChoicesExtensionProvider.add()
        FileExtensionProvider.add()
        LinkExtensionProvider.add()
        OfferExtensionProvider.add()
        ProductOfferExtensionProvider.add()
        QuickRepliesExtensionProvider.add()
        AutomaticMessageEventExtensionProvider.add()
        CardBundleSentEventExtensionProvider.add()
        CardSentEventExtensionProvider.add()
        ConversationClosedEventExtensionProvider.add()
        FileBundleSentEventExtensionProvider.add()
        FileSentEventExtensionProvider.add()
        LinkSentEventExtensionProvider.add()
        OfferSentEventExtensionProvider.add()
        ProductOfferBundleSentEventExtensionProvider.add()
        ProductOfferSentEventExtensionProvider.add()
        QuickRepliesSentEventExtensionProvider.add()
    }

    /**
     * Detaches the three listener instances and removes every provider added in init; the stored
     * room is left as is, and since init never runs again, a released controller receives no
     * further callbacks.
     */
    fun release() {
        connection.removeAsyncStanzaListener(mucSubMessageExtensionListener)
        connection.removeAsyncStanzaListener(subscriptionsResultIQListener)
        connection.removeAsyncStanzaListener(directMessageListener)

        SubscriptionsResultIQProvider.remove()
        SubscribeExtensionProvider.remove()
        UnsubscribeExtensionProvider.remove()
        MucSubMessageExtensionProvider.remove()
        ActionExtensionProvider.remove()
        ActionsExtensionProvider.remove()
        CardExtensionProvider.remove()
        CardImageExtensionProvider.remove()
        CardVideoExtensionProvider.remove()
        ArchivedExtensionProvider.remove()
        ChoicesExtensionProvider.remove()
        FileExtensionProvider.remove()
        LinkExtensionProvider.remove()
        OfferExtensionProvider.remove()
        ProductOfferExtensionProvider.remove()
        QuickRepliesExtensionProvider.remove()
        AutomaticMessageEventExtensionProvider.remove()
        CardSentEventExtensionProvider.remove()
        CardBundleSentEventExtensionProvider.remove()
        ConversationClosedEventExtensionProvider.remove()
        FileBundleSentEventExtensionProvider.remove()
        FileSentEventExtensionProvider.remove()
        LinkSentEventExtensionProvider.remove()
        OfferSentEventExtensionProvider.remove()
        ProductOfferBundleSentEventExtensionProvider.remove()
        ProductOfferSentEventExtensionProvider.remove()
        QuickRepliesSentEventExtensionProvider.remove()
    }

    /**
     * Fire-and-forget: the reply comes back later through the subscriptions listener into
     * onVisitorSubscriptionsRetrieved, which sets the room used for sending. Any exception from
     * sendStanza propagates to the caller.
     */
    fun requestVisitorSubscriptions() {
        Logger.log(VERBOSE, "Requesting visitor MUC subscriptions")
        connection.sendStanza(SubscriptionsRequestIQ())
    }

    /**
     * A null id makes buildVisitorMessage generate a random UUID, and null content yields a
     * message without a body. A missing room is reported through onXmppError instead of being
     * thrown.
     */
    fun sendText(id: String?, content: String?) {
        visitorSubscribedRoom
            ?.let { subscribedRoomJid ->
                Logger.log(VERBOSE, "Sending text [$content] to $subscribedRoomJid")
                connection.sendStanza(buildVisitorMessage(id, visitorJid, subscribedRoomJid, content = content))
            }
            ?: run {
                Logger.log(ERROR, "Can't send message, visitor has no MUC subscriptions")
                xmppListener.onXmppError(InvalidVisitorSubscription("Visitor has no muc/sub"))
            }
    }

    /**
     * Sends the file as a FileSentEventExtension with no body, gated on the stored room in the
     * same way as sendText.
     */
    fun sendFile(id: String?, fileExtension: FileExtension) {
        visitorSubscribedRoom
            ?.let { subscribedRoomJid ->
                Logger.log(VERBOSE, "Sending file [${fileExtension.url}] to $subscribedRoomJid")
                connection.sendStanza(
                    buildVisitorMessage(id, visitorJid, subscribedRoomJid, fileExtension = fileExtension)
                )
            }
            ?: run {
                Logger.log(ERROR, "Can't send file, visitor has no MUC subscriptions")
                xmppListener.onXmppError(InvalidVisitorSubscription("Visitor has no muc/sub"))
            }
    }

    /**
     * Decides whether the visitor wrote the message by comparing the sender resource with the JWT
     * vuid, then either signals a closed conversation or converts the message for the UI.
     */
    override fun onMucSubMessageExtensionReceived(mucSubMessage: MucSubMessageExtension) {
        // A missing vuid is replaced by a non-null fallback, so the comparison below and the
        // visitor's senderId are always strings.
        val visitorVuid = visitorJwt.payload.vuid?: ""
        val isAssociatedToVisitor = mucSubMessage.fromResource == visitorVuid
        // The first Body text is extracted only for the log lines below; it does not affect what
        // is forwarded.
        val textMessage = mucSubMessage.extensions.filterIsInstance<Body>().firstOrNull()?.message ?: ""
        if (isAssociatedToVisitor) {
            Logger.log(VERBOSE, "Visitor sent [$textMessage] ($mucSubMessage)")
        } else {
            Logger.log(VERBOSE, "Visitor received [$textMessage] ($mucSubMessage)")
        }

        // A conversation-closed event takes precedence: such a message is never converted into a
        // UI message, even if it also has a body.
        val conversationClosedExtension = mucSubMessage.extensions
            .filterIsInstance<ConversationClosedEventExtension>()
            .firstOrNull()
        if (conversationClosedExtension != null) {
            xmppListener.onXmppConversationClosed()
        } else {
            // Visitor messages share the vuid as sender, so the UI can treat them as the visitor's
            // own. Every other message gets a fresh UUID. For example, with vuid "v1", two visitor
            // messages both carry "v1", while two operator messages carry two different ids.
            val senderId = if (isAssociatedToVisitor) visitorVuid else UUID.randomUUID().toString()
            // xmppToUiMessage returns null for messages it cannot map; those are only logged and
            // never reach the listener.
            xmppToUiMessage(mucSubMessage, senderId)
                ?.also { message -> xmppListener.onXmppMessageReceived(message) }
                ?: run {
                    Logger.log(VERBOSE, "Can't handle message")
                }
        }
    }

    /**
     * Only subscriptions of the JWT's own jid count; those of other room participants are ignored.
     * A later subscribe overwrites any earlier stored room.
     */
    override fun onSubscribeReceived(extension: SubscribeExtension, roomJid: String) {
        if (extension.jid == visitorJwt.payload.jid) {
            Logger.log(VERBOSE, "Visitor was subscribed to $roomJid")
            visitorSubscribedRoom = roomJid
            xmppListener.onVisitorSubscribed()
        }
    }

    /**
     * Clears the stored room without comparing roomJid to it, so unsubscribing the visitor from
     * any room leaves nothing to send to.
     */
    override fun onUnsubscribeReceived(extension: UnsubscribeExtension, roomJid: String) {
        if (extension.jid == visitorJwt.payload.jid) {
            Logger.log(VERBOSE, "Visitor was unsubscribed from $roomJid")
            visitorSubscribedRoom = null
            xmppListener.onVisitorUnsubscribed()
        }
    }

    /**
     * Uses the first subscription whose canSendMessage is true. With [A cannot send, B can], the
     * room becomes B. If none can send, the room becomes null, yet onVisitorSubscribed still fires
     * because the list is not empty. An empty list clears the room and fires nothing.
     */
    override fun onVisitorSubscriptionsRetrieved(iq: SubscriptionsResultIQ) {
        Logger.log(VERBOSE, "Visitor has ${iq.subscriptions.size} MUC subscriptions")
        val subscriptionToUse = iq.subscriptions.firstOrNull(Subscription::canSendMessage)
        visitorSubscribedRoom = subscriptionToUse?.roomJid
        if (iq.subscriptions.isNotEmpty()) {
            xmppListener.onVisitorSubscribed()
        }
    }

    /**
     * Forwarded to the app unchanged; it does not touch the stored room.
     */
    override fun onRoutingOperatorNotFound() {
        Logger.log(VERBOSE, "No routing operator found")
        xmppListener.onRoutingOperatorNotFound()
    }

    /**
     * Builds a groupchat message from the visitor to the room. Callers pass either content or
     * fileExtension, and each optional part is added only when it is non-null.
     */
    private fun buildVisitorMessage(
        messageId: String?,
        visitorJid: Jid,
        roomJid: String,
        content: String? = null,
        fileExtension: FileExtension? = null
    ): Stanza {
        // Guarantees a stanza id even when the caller supplied none, so every outgoing message can
        // be identified.
        val finalMessageId = messageId ?: UUID.randomUUID().toString()
        val messageBuilder = StanzaBuilder.buildMessage(finalMessageId)
            .to(roomJid)
            .from(visitorJid)
            .ofType(groupchat)

        // The file is wrapped in the sent-event extension, which is how the visitor's file is
        // carried in the room message.
        fileExtension?.let { extension ->
            messageBuilder.addExtension(FileSentEventExtension(extension))
        }
        // The body is set only for text, so file messages have no body element.
        content?.let { body ->
            messageBuilder.setBody(body)
        }
        return messageBuilder.build()
    }

    /**
     * Callbacks for incoming stanzas arrive through the async stanza listeners registered in init,
     * while onXmppError is called on whichever thread invoked sendText or sendFile.
     */
    interface XmppListener {
        fun onXmppMessageReceived(message: Message)

        fun onXmppConversationClosed()
        fun onXmppError(throwable: Throwable)
        fun onVisitorSubscribed()
        fun onVisitorUnsubscribed()
        fun onRoutingOperatorNotFound()
    }
}
