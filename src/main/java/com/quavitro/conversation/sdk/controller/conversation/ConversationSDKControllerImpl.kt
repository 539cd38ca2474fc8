/*
 * Runs a visitor's chat session: it holds one local Conversation, turns visitor input into local
 * messages and sends them over XMPP once there is an ongoing conversation on a live connection,
 * queuing earlier messages. Events from XmppConnectionController and XmppConversationController
 * come back through the listener overrides, which update the conversation and notify
 * chatboxFragmentCallbacks and listeners. History, pagination, GDPR consent and conversation
 * creation go through graphQLApi, with the targeting controller supplying the active rule id. The
 * usual order is: initiateConversation reads the stored JWT and connects, authentication builds
 * the conversation controller and either requests subscriptions or creates a conversation, and
 * subscription flushes the queued messages. Network calls run in GlobalScope on IO and UI
 * callbacks on Main.
 */
package com.quavitro.conversation.sdk.controller.conversation

import android.content.Context
import com.quavitro.conversation.sdk.controller.SDKActivationStatusObserver
import com.quavitro.conversation.sdk.controller.chatbox.ChatboxFragmentCallback
import com.quavitro.conversation.sdk.controller.chatbox.ChatboxSDKController
import com.quavitro.conversation.sdk.controller.conversation.xmpp.XmppConnectionController
import com.quavitro.conversation.sdk.controller.conversation.xmpp.XmppConversationController
import com.quavitro.conversation.sdk.controller.targeting.TargetingSDKController
import com.quavitro.conversation.sdk.model.attachments.UploadFile
import com.quavitro.conversation.sdk.model.auth.JWT
import com.quavitro.conversation.sdk.model.conversation.Conversation
import com.quavitro.conversation.sdk.model.conversation.LocalOperatorMessage
import com.quavitro.conversation.sdk.model.conversation.LocalVisitorMessage
import com.quavitro.conversation.sdk.model.conversation.MessageSender
import com.quavitro.conversation.sdk.model.conversation.UnsentAttachmentMessage
import com.quavitro.conversation.sdk.model.conversation.attachments
import com.quavitro.conversation.sdk.model.conversation.content
import com.quavitro.conversation.sdk.model.conversation.textDescription
import com.quavitro.conversation.sdk.model.conversation.toFileExtension
import com.quavitro.conversation.sdk.model.conversation.update
import com.quavitro.conversation.sdk.model.gdpr.GDPROption
import com.quavitro.conversation.sdk.model.graphql.GraphQLApi
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.xmpp.connection.events.XmppConnectionStateUpdateEvent
import com.quavitro.conversation.sdk.model.xmpp.connection.exceptions.InvalidJwtException
import com.quavitro.conversation.sdk.model.xmpp.conversation.exceptions.InvalidConversationException
import com.quavitro.conversation.sdk.utils.getContent
import com.quavitro.conversation.sdk.utils.isDisplayableMimeType
import com.quavitro.conversation.sdk.utils.isPdf
import com.quavitro.conversation.sdk.utils.isUnderFileSizeLimit
import com.quavitro.conversation.sdk.utils.resizeImage
import com.quavitro.conversation.sdk.utils.bus.postEvent
import com.quavitro.conversation.sdk.utils.logger.Logger
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageState
import com.quavitro.conversation_ui.models.PaginationInfo
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.sasl.SASLErrorException
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

/**
 * Passes itself to XmppConnectionController at construction, so its connection callbacks can fire
 * before any conversation controller exists.
 */
internal class ConversationSDKControllerImpl(
    internal val graphQLApi: GraphQLApi,
) : SDKActivationStatusObserver(),
    ConversationSDKController,
    XmppConnectionController.Listener,
    XmppConversationController.XmppListener {
    // region Variables

    override val listeners: MutableList<ConversationListener> = mutableListOf()
    /**
     * When null, history queries send a null rule id, createConversation sends "" and polling is
     * not stopped.
     */
    internal var targetingSDKController: TargetingSDKController? = null

    /**
     * A live view of conversation.messages, not a copy; saveLastMessageId reads its last entry.
     */
    internal val messages: List<Message>
        get() = conversation.messages

    internal var chatboxSDKController: ChatboxSDKController? = null

    /**
     * Gates direct sending in sendXmppMessage; change it through setHasConversation, because
     * assigning it directly skips the listener notification.
     */
    internal var hasOngoingConversation = false

    internal val chatboxFragmentCallbacks: MutableList<ChatboxFragmentCallback> = mutableListOf()

    /**
     * The one Conversation for this controller's lifetime; it is cleared, reset and appended to,
     * never replaced.
     */
    override val conversation: Conversation = Conversation()
    /**
     * Messages sent before there was an ongoing conversation on a connected session, each stamped
     * with its queue time; onVisitorSubscribed sends and empties them, and clear drops them.
     */
    private var firstVisitorMessages = mutableListOf<Message>()

    /**
     * Defaults to Disabled, so resetConversationFromHistory treats consent as given until an
     * Enabled option is set.
     */
    internal var gdprOption: GDPROption = GDPROption.Disabled()
    /**
     * Shown instead of the history while GDPR is enabled and consent is missing; when null,
     * nothing is shown.
     */
    internal var gdprQuestion: LocalOperatorMessage.GDPRQuestion? = null
    /**
     * Templates: each use rebuilds the message from its content with the current date. A null
     * template means nothing is shown.
     */
    internal var gdprConsentOK: LocalOperatorMessage.GDPRConsentOK? = null
    internal var gdprConsentKO: LocalOperatorMessage.GDPRConsentKO? = null
    /**
     * Re-dated and added each time onRoutingOperatorNotFound fires.
     */
    internal var routingOperatorNotFoundMessage: Message? = null

    /**
     * Lives as long as this object; clear and clearXmpp only disconnect it.
     */
    private val xmppConnectionController = XmppConnectionController(this)
    /**
     * Null until the first authenticated connection; a new instance is built on each
     * authentication.
     */
    private var xmppConversationController: XmppConversationController? = null
    /**
     * Set in connectToXmpp before connecting and read in onConnectionAuthenticated to build the
     * conversation controller.
     */
    private var visitorJwt: JWT? = null

    // endregion

    // region Conversation lifecycle

    companion object {
        /**
         * Page size for both the first history load and each older page.
         */
        private const val PAGE_COUNT = 40
        /**
         * Keys into the map returned by getVisitorMessages.
         */
        const val PROACTIVE_CONVERSATION = "PROACTIVE_CONVERSATION"
        const val VISITOR_CONVERSATION = "VISITOR_CONVERSATION"
    }

    override fun hasOngoingConversation(): Boolean = hasOngoingConversation

    /**
     * Empties local messages and the queue and tears down XMPP, but leaves hasOngoingConversation
     * and paginationInfo as they are; onVisitorUnsubscribed resets the flag itself.
     */
    internal fun clear() {
        conversation.clear()
        firstVisitorMessages.clear()
        clearXmpp()
    }

    /**
     * Keeps the local messages on screen; only the XMPP side is released and disconnected.
     */
    private fun clearXmpp() {
        xmppConversationController?.release()
        xmppConnectionController.disconnect()
    }

    // endregion

    // region GDPR

    internal var paginationInfo: PaginationInfo? = null

    /**
     * The visitor's answer shows at once as a received message; the server call and any refusal
     * message run in two independent coroutines.
     */
    internal fun sendGDPRConsent(
        consent: Boolean,
        answer: String,
    ) {
        val localVisitorMessage =
            LocalVisitorMessage.Text(
                content = answer,
                state = MessageState.RECEIVED,
            )
        conversation.add(localVisitorMessage)
        chatboxFragmentCallbacks.forEach {
            it.localMessageReceived(localVisitorMessage)
        }
        if (consent.not()) {
            // Rebuilt with the current date so the refusal message is timed to the answer; stays
            // null when no template was set.
            gdprConsentKO =
                gdprConsentKO?.let {
                    LocalOperatorMessage.GDPRConsentKO(it.content, Date())
                }
            gdprConsentKO?.let {
                GlobalScope.launch(Dispatchers.Main) {
                    // The two-second pause lets the visitor's answer appear first; this timer does
                    // not wait for the server reply below.
                    delay(2_000)
                    conversation.add(it)
                    chatboxFragmentCallbacks.forEach { callback ->
                        callback.localMessageReceived(it)
                    }
                }
            }
        }
        // Sends the consent whether true or false; handleGdprConsent gets the result, or a null
        // error, on Main.
        GlobalScope.launch(Dispatchers.IO) {
            val error = graphQLApi.sendGDPRConsent(consent)
            withContext(Dispatchers.Main) {
                handleGdprConsent(error, consent)
            }
        }
    }

    // endregion

    // region Chat management

    internal suspend fun initiateConversation() {
        // With a missing or blank stored token, no connection is tried and each callback gets
        // InvalidJwtException on Main.
        val token = PreferencesManager.find(PreferencesManager.Preferences.visitorJwtToken, "")
        if (token.isNotBlank()) {
            // connectToXmpp catches its own errors and reports them through onConnectionFailed, so
            // polling stops even when connecting fails.
            connectToXmpp(token)
            targetingSDKController?.stopPolling()
        } else {
            withContext(Dispatchers.Main) {
                chatboxFragmentCallbacks.forEach {
                    it.onConversationError(InvalidJwtException())
                }
            }
        }
    }

    /**
     * Added already RECEIVED, with no XMPP send and no callback.
     */
    private fun sendLocalTextMessage(content: String): Message {
        val localTextMessage =
            LocalVisitorMessage.Text(
                content = content,
                state = MessageState.RECEIVED,
            )
        conversation.add(localTextMessage)
        return localTextMessage
    }

    /**
     * Files whose mime type fails isDisplayableMimeType return without any effect.
     */
    internal fun sendAttachmentMessage(
        context: Context,
        uploadFile: UploadFile,
    ) {
        uploadFile.apply {
            if (mimeType.isDisplayableMimeType()) {
                resizeImage(context, uri, mimeType)
                // Oversized files add nothing to the conversation; only fileSizeIsOverLimit
                // callbacks run.
                if (size.isUnderFileSizeLimit()) {
                    val attachment =
                        if (mimeType.isPdf()) {
                            MessageAttachment.File(fileName, mimeType, uri.toString())
                        } else {
                            MessageAttachment.Image(fileName, mimeType, uri.toString())
                        }
                    val attachmentMessage = LocalVisitorMessage.Attachment(attachment)
                    conversation.add(attachmentMessage)
                    // The message is added before uploading; the bytes are read on the calling
                    // thread, then uploaded on IO.
                    uploadAttachment(attachmentMessage, getContent(context, uri))
                } else {
                    Logger.log(Logger.Level.VERBOSE, "File size is over limit (10Mo).")
                    chatboxFragmentCallbacks.forEach {
                        it.fileSizeIsOverLimit()
                    }
                }
            }
        }
    }

    /**
     * Runs uploadAttachmentData on IO; it reports the outcome on Main through onMessageUpdated,
     * onUploadFailed or onUrlsMissing.
     */
    private fun uploadAttachment(
        message: Message,
        data: ByteArray,
    ): Job = GlobalScope.launch(Dispatchers.IO) { uploadAttachmentData(message, data) }

    /**
     * The uploaded message, now pointing at its read url, goes out over XMPP.
     */
    internal suspend fun onMessageUpdated(message: Message) = sendUpdatedAttachmentMessage(message)

    /**
     * The message is marked as failed and keeps its bytes, so retryMessage can upload it again.
     */
    internal suspend fun onUploadFailed(message: Message, data: ByteArray) = reportUnsentAttachment(message, data)

    /**
     * Handled like onUploadFailed: the message is kept as unsent together with its bytes.
     */
    internal suspend fun onUrlsMissing(message: Message, data: ByteArray) = reportUnsentAttachment(message, data)

    /**
     * Callbacks receive the FAILURE copy returned by conversation.update, not the message passed
     * in.
     */
    internal fun sendMessageWithAttachmentFailed(message: Message) {
        val failedMessage =
            conversation.update(
                newMessage =
                    message.update(
                        messageState = MessageState.FAILURE,
                    ),
            )
        chatboxFragmentCallbacks.forEach {
            it.messageNotSent(failedMessage)
        }
    }

    /**
     * The message's id is also its XMPP id, so when the server echoes it back,
     * onXmppMessageReceived matches it and marks it RECEIVED.
     */
    internal fun sendTextMessage(content: String) {
        val localVisitorMessage =
            LocalVisitorMessage.Text(
                content = content,
                state = MessageState.SENDING,
            )
        conversation.add(localVisitorMessage)
        sendXmppMessage(localVisitorMessage)
    }

    internal fun sendXmppMessage(message: Message) {
        if (hasOngoingConversation && xmppConnectionController.isConnected) {
            // Only the first attachment counts; a message with an attachment goes out as sendFile
            // with its id and extension instead of its text.
            val fileExtension = message.attachments().map { it.toFileExtension() }.firstOrNull()
            if (fileExtension != null && xmppConversationController != null) {
                xmppConversationController?.sendFile(message.id, fileExtension)
            } else {
                xmppConversationController?.sendText(message.id, message.content())
            }
            chatboxFragmentCallbacks.forEach { it.messageSending(message) }
        } else {
            // Kept until the visitor is subscribed, then sent in onVisitorSubscribed
            firstVisitorMessages.add(message.update(sentDate = Date()))
            // Avoids starting a second connection; while one is in progress, messages only queue.
            // Example: three quick messages before connecting, where only the first launches
            // initiateConversation.
            if (!xmppConnectionController.isConnecting && !xmppConnectionController.isConnected) {
                GlobalScope.launch(Dispatchers.IO) {
                    initiateConversation()
                }
            }
        }
    }

    /**
     * Set to SENDING before resending so the UI updates at once.
     */
    internal fun retryMessage(message: Message) {
        Logger.log(Logger.Level.VERBOSE, "Retrying to send message.")
        val updatedMessage =
            conversation.update(
                newMessage = message.update(messageState = MessageState.SENDING),
            )
        chatboxFragmentCallbacks.forEach { it.messageSending(updatedMessage) }
        // An unsent attachment carries its bytes and is uploaded again; anything else re-enters
        // sendXmppMessage, which may queue it.
        if (updatedMessage is UnsentAttachmentMessage) {
            uploadAttachment(updatedMessage, updatedMessage.data)
        } else {
            sendXmppMessage(updatedMessage)
        }
    }

    /**
     * Listeners hear only real changes: true to true is silent, false to true notifies once.
     */
    internal fun setHasConversation(hasConversation: Boolean) {
        val oldValue = this.hasOngoingConversation
        this.hasOngoingConversation = hasConversation
        if (oldValue != hasOngoingConversation) {
            listeners.forEach { it.onOngoingConversationStatusChanged(hasOngoingConversation) }
        }
    }

    internal suspend fun resetConversationFromHistory(
        addAutoMessage: Boolean = true,
        withGDPRResponse: Boolean = false,
    ) {
        val gdprIsEnabled = gdprOption is GDPROption.Enabled
        // The cached consent is used first; only with GDPR enabled and no cached consent is the
        // server asked, and its answer is then cached.
        var gdprIsOK = PreferencesManager.find(PreferencesManager.Preferences.gdprConsent, false)
        if (gdprIsEnabled && gdprIsOK.not()) {
            gdprIsOK = graphQLApi.getGDPRConsent()
            PreferencesManager.put(PreferencesManager.Preferences.gdprConsent, gdprIsOK)
        }
        // True when GDPR is disabled or consent was given; false only for enabled without consent.
        val gdprValid = !(gdprIsEnabled && gdprIsOK.not())
        // One request returns both the proactive scenario and the visitor history under the two
        // keys.
        val map =
            graphQLApi.getVisitorMessages(
                targetingSDKController?.activeTargetingRuleId(),
                PAGE_COUNT,
            )
        // A null map gives no scenario; with valid GDPR, newMessages is then null and the error
        // branch below runs.
        val proactiveMessages = map?.get(PROACTIVE_CONVERSATION)?.messages ?: emptyList()
        val visitorConversation = map?.get(VISITOR_CONVERSATION)
        // Overwritten on every reload; null when there is no visitor conversation, so the next
        // page request has no cursor.
        paginationInfo = visitorConversation?.paginationInfo
        // After a GDPR answer with no scenario, the consent-OK message is re-dated and shown now.
        if (withGDPRResponse && proactiveMessages.isEmpty()) {
            gdprConsentOK =
                gdprConsentOK?.let {
                    LocalOperatorMessage.GDPRConsentOK(it.content, Date())
                }
            gdprConsentOK?.let {
                conversation.add(it)
                chatboxFragmentCallbacks.forEach { callback ->
                    callback.localMessageReceived(it)
                }
            }
        }
        // Until GDPR consent is given, only the GDPR question is shown
        val newMessages =
            if (gdprValid) {
                visitorConversation?.messages
            } else {
                listOfNotNull(gdprQuestion)
            }
        // With an empty history, the automatic message is added unless this reload follows a GDPR
        // answer or addAutoMessage is false. No history at all is the error below.
        if (proactiveMessages.isEmpty() && newMessages?.isEmpty() == true) {
            if (!withGDPRResponse && addAutoMessage) {
                addAutomaticMessage()
            }
            return
        }
        // Clears all local state and disconnects before reporting the error on Main.
        if (newMessages == null) {
            Logger.log(Logger.Level.ERROR, "An error occurred while retrieving the conversation")
            clear()
            withContext(Dispatchers.Main) {
                chatboxFragmentCallbacks.forEach {
                    it.onConversationError(InvalidConversationException("An error occurred while retrieving the conversation"))
                }
            }
        } else if (proactiveMessages.isEmpty() || newMessages.isNotEmpty()) {
            // Skipped when a scenario exists and the history is empty, so the current messages
            // stay and the scenario plays on top.
            conversation.reset(newMessages)
            // The consent-OK message added above stays after the history, in place of the
            // automatic message.
            if (withGDPRResponse && proactiveMessages.isEmpty()) gdprConsentOK?.let { conversation.add(it) }
            // The automatic message is only added when there is no ongoing conversation.
            if (hasOngoingConversation.not() && gdprValid && addAutoMessage && proactiveMessages.isEmpty()) {
                addAutomaticMessage()
            }
        }
        // Without consent, no proactive scenario runs; only the GDPR question is shown.
        if (gdprValid.not()) return
        withContext(Dispatchers.Main) {
            // Runs on Main because it notifies callbacks between its delays.
            if (proactiveMessages.isNotEmpty()) {
                runProactiveScenario(proactiveMessages)
            }
        }
    }

    /**
     * Adds the configured text once, only when it is non-empty, not already present and no
     * consent-OK message is shown; no callback is notified.
     */
    private fun addAutomaticMessage() {
        chatboxSDKController?.chatboxConfiguration?.automaticMessage?.let {
            val hasAutomaticMessage =
                conversation.messages.filterIsInstance<LocalOperatorMessage.Automatic>()
                    .isNotEmpty()
            val hasOKGDPRMessage =
                conversation.messages.filterIsInstance<LocalOperatorMessage.GDPRConsentOK>()
                    .isNotEmpty()
            if (it.isNotEmpty() && hasAutomaticMessage.not() && hasOKGDPRMessage.not()) {
                conversation.add(
                    LocalOperatorMessage.Automatic(
                        content = it,
                    ),
                )
            }
        }
    }

    internal suspend fun retrievePastMessages() {
        // Continues from the last page's end cursor; with no paginationInfo the cursor is null.
        val targetingRuleId = targetingSDKController?.activeTargetingRuleId()
        val afterCursor = paginationInfo?.endCursor
        val map =
            graphQLApi.getVisitorMessages(
                targetingRuleId = targetingRuleId,
                pageCount = PAGE_COUNT,
                endCursor = afterCursor,
            )
        val visitorConversation = map?.get(VISITOR_CONVERSATION)
        // A failed request sets paginationInfo to null.
        paginationInfo = visitorConversation?.paginationInfo
        visitorConversation?.messages?.let {
            conversation.addAll(it)
        }
    }

    internal suspend fun runProactiveScenario(scenario: List<Message>) {
        // Each scenario message is stored as sent by a ProactiveBot with the same sender id and
        // the current date.
        fun addProactiveBotMessage(message: Message) {
            val date = Date()
            conversation.add(
                message.update(
                    sender = MessageSender.ProactiveBot(message.sender.id),
                    sentDate = date,
                ),
            )
        }

        val lastMessage = conversation.messages.lastOrNull()
        // A scenario already on screen is replaced at once, otherwise it is played with typing delays
        if (lastMessage?.sender is MessageSender.ProactiveBot ||
            conversation.messages.lastOrNull() is LocalOperatorMessage.ProactiveBotTypingMessage
        ) {
            // Removes every typing indicator and bot message, wherever it sits in the list, then
            // adds the whole scenario with no delay.
            conversation.messages.removeAll {
                it is LocalOperatorMessage.ProactiveBotTypingMessage ||
                    it.sender is MessageSender.ProactiveBot
            }
            scenario.forEach {
                addProactiveBotMessage(it)
                // Callbacks receive the original scenario message, not the re-sent copy stored in
                // the conversation.
                chatboxFragmentCallbacks.forEach { callback -> callback.localProactiveMessageReceived(it) }
            }
        } else {
            // With n messages, n-1 typing indicators show for 1.5 seconds each; three messages
            // take about 3 seconds.
            scenario.forEachIndexed { index, message ->
                conversation.messages.removeAll {
                    // Drops the previous typing indicator before the next message appears.
                    it is LocalOperatorMessage.ProactiveBotTypingMessage
                }
                addProactiveBotMessage(message)

                if (index + 1 < scenario.size) {
                    conversation.add(LocalOperatorMessage.ProactiveBotTypingMessage())
                    chatboxFragmentCallbacks.forEach { it.localProactiveMessageReceived(message) }
                    delay(1_500)
                } else {
                    chatboxFragmentCallbacks.forEach { it.localProactiveMessageReceived(message) }
                }
            }
        }
    }

    // endregion

    // region XMPP

    private fun connectToXmpp(jwtString: String?) {
        // A null token does nothing.
        jwtString?.let {
            try {
                visitorJwt = JWT(it)
                visitorJwt?.let { jwt ->
                    val visitorJid = JidCreate.from(jwt.payload.jid)
                    xmppConnectionController.connect(visitorJid, jwt.rawString)
                } ?: onConnectionFailed(InvalidJwtException())
            } catch (e: Exception) {
                // An invalid token or an unusable JID both report InvalidJwtException; other
                // exceptions pass through unchanged, and all go to onConnectionFailed instead of
                // being thrown.
                val exception = if (e is InvalidJwtException || e is XmppStringprepException) InvalidJwtException() else e
                onConnectionFailed(exception)
            }
        }
    }

    override fun onVisitorSubscribed() {
        Logger.log(Logger.Level.VERBOSE, "onVisitorSubscribed")
        // Set first so each queued message takes the direct path in sendXmppMessage; otherwise
        // they would be queued again.
        setHasConversation(true)
        if (firstVisitorMessages.isNotEmpty()) {
            firstVisitorMessages.forEach { chatMessage ->
                sendXmppMessage(chatMessage)
            }
        }
        // Cleared after the loop, since sendXmppMessage only sends and does not remove queued
        // messages.
        firstVisitorMessages.clear()
    }

    override fun onVisitorUnsubscribed() {
        Logger.log(Logger.Level.VERBOSE, "onVisitorUnsubscribed")
        // Acts only on a live connection; clear also disconnects and empties the messages.
        if (xmppConnectionController.isConnected) {
            clear()
            setHasConversation(false)
        }
    }

    override fun onXmppMessageReceived(message: Message) {
        Logger.log(Logger.Level.VERBOSE, "onXmppMessageReceived")
        // A matching id means the server echoed one of our own messages, which becomes RECEIVED;
        // any other message is new and goes to listeners as its text description when there is
        // one.
        val updateSendingMessage = conversation.messages.firstOrNull { it.id == message.id }
        if (updateSendingMessage != null) {
            val updatedMessage =
                conversation.update(
                    newMessage =
                        message.update(
                            messageState = MessageState.RECEIVED,
                        ),
                )
            chatboxFragmentCallbacks.forEach { it.messageSent(updatedMessage) }
        } else {
            conversation.add(message)
            chatboxFragmentCallbacks.forEach { it.messageReceived(message) }
            message.textDescription()?.let { label ->
                listeners.forEach { it.onNewMessageReceived(label) }
            }
        }
        // The chat button updates on Main for both cases.
        GlobalScope.launch(Dispatchers.Main) {
            chatboxSDKController?.updateChatButton()
        }
    }

    override fun onXmppConversationClosed() {
        Logger.log(Logger.Level.VERBOSE, "onXmppConversationClosed")
        // Unlike unsubscription, the messages stay visible; only XMPP is torn down.
        if (xmppConnectionController.isConnected) {
            clearXmpp()
            setHasConversation(false)
        }
    }

    override fun onXmppError(throwable: Throwable) {
        Logger.log(Logger.Level.VERBOSE, "onXmppError ${throwable.message}")
        // Clears everything and notifies on the calling thread; hasOngoingConversation is left
        // unchanged.
        clear()
        chatboxFragmentCallbacks.forEach {
            it.onConversationError(throwable)
        }
    }

    override fun onRoutingOperatorNotFound() {
        routingOperatorNotFoundMessage = routingOperatorNotFoundMessage?.update(sentDate = Date())
        routingOperatorNotFoundMessage?.let {
            conversation.add(it)
            chatboxFragmentCallbacks.forEach { callback ->
                callback.localMessageReceived(it)
            }
        }
    }

    // endregion

    // region ConnectionListener

    override fun onConnectionEstablished(connection: XMPPTCPConnection) {
        Logger.log(Logger.Level.VERBOSE, "XMPP Connection established")
    }

    override fun onConnectionAuthenticated(connection: XMPPTCPConnection) {
        Logger.log(Logger.Level.VERBOSE, "XMPP Connection authenticated")
        // Posts the connected state before the conversation controller exists.
        postEvent(XmppConnectionStateUpdateEvent(true, false))
        visitorJwt?.let {
            xmppConversationController = XmppConversationController(connection, it, this)
            // For an existing conversation, subscriptions are requested; otherwise a conversation
            // is created with the rule id or "", and any error goes to the callbacks on Main.
            if (hasOngoingConversation) {
                xmppConversationController?.requestVisitorSubscriptions()
            } else {
                GlobalScope.launch(Dispatchers.IO) {
                    val error =
                        graphQLApi.createConversation(
                            targetingSDKController?.activeTargetingRuleId() ?: "",
                        )
                    error?.let {
                        withContext(Dispatchers.Main) {
                            chatboxFragmentCallbacks.forEach { callback ->
                                callback.onConversationError(error)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onConnectionFailed(e: Throwable) {
        // Callbacks run on Main because this is reached from IO work such as initiateConversation.
        Logger.log(Logger.Level.ERROR, "Error during XMPP connection ${e.message?.let { ": $it" }}")
        xmppConversationController?.release()
        postEvent(XmppConnectionStateUpdateEvent(false, false))
        GlobalScope.launch(Dispatchers.Main) {
            chatboxFragmentCallbacks.forEach {
                it.onConversationError(e)
            }
        }
    }

    override fun onConnectionClosed(e: Throwable?) {
        Logger.log(Logger.Level.VERBOSE, "XMPP Connection closed ${if (e == null) "" else e.message?.let { ": $it" }}")
        xmppConversationController?.release()
        // The second argument is true only when the connection closed without an error.
        postEvent(XmppConnectionStateUpdateEvent(false, e == null))
    }

    override fun onReconnectionTriggered() {
        Logger.log(Logger.Level.VERBOSE, "Trying to reconnect to XMPP")
    }

    override fun onReconnectionSucceeded(connection: XMPPConnection) {
        Logger.log(Logger.Level.VERBOSE, "Reconnected to XMPP")
        GlobalScope.launch(Dispatchers.IO) {
            // Reloads the history without adding the automatic message.
            resetConversationFromHistory(addAutoMessage = false)
        }
    }

    override fun onReconnectionFailed(e: Throwable) {
        Logger.log(Logger.Level.ERROR, "Error during XMPP re-connection ${e.message?.let { ": $it" }}")
        // On an authentication failure, the connection is dropped and the token refreshed while
        // blocking the calling thread; a null or blank token reports the original error, and a
        // valid one reconnects.
        if (e is SASLErrorException) {
            runBlocking {
                xmppConnectionController.disconnect()
                val visitorTokenJWT = graphQLApi.refreshVisitorToken()
                when (val newToken = visitorTokenJWT?.rawString) {
                    null -> {
                        Logger.log(Logger.Level.VERBOSE, "Error refreshing token")
                        onConnectionFailed(e)
                    }
                    else ->
                        when (newToken.isBlank()) {
                            true -> {
                                Logger.log(Logger.Level.VERBOSE, "Refresh token empty")
                                onConnectionFailed(e)
                            }
                            else -> {
                                Logger.log(Logger.Level.VERBOSE, "Reconnecting manually")
                                connectToXmpp(newToken)
                            }
                        }
                }
            }
        } else {
            onConnectionFailed(e)
        }
    }

    // endregion

    internal fun saveLastMessageId() {
        // Stores the last message's id; an empty conversation stores nothing.
        messages.lastOrNull()?.let {
            PreferencesManager.put(
                PreferencesManager.Preferences.lastMessageId,
                it.id,
            )
        }
    }
}
