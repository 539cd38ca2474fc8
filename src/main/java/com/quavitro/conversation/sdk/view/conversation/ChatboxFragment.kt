/*
 * Hosts the chat conversation screen: it loads the conversation from the SDK's conversation
 * controller, shows its messages in a list that opens at the bottom, and sends text, quick replies
 * and attachments typed or picked by the visitor. The fragment registers itself as a controller
 * callback when it is built and unregisters when its view is destroyed; the controller's message
 * events each redraw the list from the controller's message list. A GDPR state held in
 * canSendMessage gates the send, image and file buttons and any draft text restored into the
 * compose view. Background work runs in GlobalScope coroutines, and only the most recent one is
 * kept in currentJob for cancelling.
 */
package com.quavitro.conversation.sdk.view.conversation

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.controller.chatbox.ChatboxFragmentCallback
import com.quavitro.conversation.sdk.databinding.QuavitroChatboxFragmentBinding
import com.quavitro.conversation.sdk.model.attachments.UploadFile
import com.quavitro.conversation.sdk.model.conversation.LocalOperatorMessage
import com.quavitro.conversation.sdk.model.conversation.attachments
import com.quavitro.conversation.sdk.model.gdpr.GDPREnabledOption
import com.quavitro.conversation.sdk.model.gdpr.GDPROption
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.tracking.conversationReduced
import com.quavitro.conversation.sdk.model.tracking.moreInformationTouched
import com.quavitro.conversation.sdk.utils.extensions.defaultValue
import com.quavitro.conversation.sdk.utils.extensions.screenWidth
import com.quavitro.conversation.sdk.utils.extensions.gone
import com.quavitro.conversation.sdk.utils.extensions.hideKeyboard
import com.quavitro.conversation.sdk.utils.extensions.isNotVisible
import com.quavitro.conversation.sdk.utils.extensions.isVisible
import com.quavitro.conversation.sdk.utils.extensions.visible
import com.quavitro.conversation.sdk.utils.logger.Logger
import com.quavitro.conversation_ui.adapters.MessageRecyclerViewAdapter
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessageState
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.viewholders.MessageListeners
import com.quavitro.conversation_ui.views.ComposeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

internal class ChatboxFragment : Fragment(), ChatboxFragmentCallback, MessageListeners, ComposeView.SendButtonClickListener, ComposeView.TextChangedListener, ComposeView.ImageButtonClickListener, ComposeView.FileButtonClickListener {
    /**
     * Registration happens at construction, before any view exists, so callbacks that touch
     * binding rely on the view being created before the controller fires them; onDestroyView
     * removes the registration.
     */
    init {
        QuaviTroSDK.conversationControllerImpl.chatboxFragmentCallbacks.add(this)
    }

    private lateinit var binding: QuavitroChatboxFragmentBinding
    private lateinit var adapter: MessageRecyclerViewAdapter
    /**
     * Set only when the host activity is a ChatboxAttachmentActivity, and cleared in onDetach;
     * attachment opening and upload requests are silently skipped while it is null.
     */
    internal var parent: ChatboxAttachmentActivity? = null

    /**
     * Starts false, so the compose buttons are hidden and disabled until refreshView has checked
     * GDPR consent.
     */
    private var canSendMessage = false
    /**
     * Each new launch overwrites this, so onDestroyView cancels only the latest job, not earlier
     * ones still running.
     */
    private var currentJob: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is ChatboxAttachmentActivity) {
            parent = (activity as ChatboxAttachmentActivity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuavitroChatboxFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val configuration = QuaviTroSDK.chatboxControllerImpl.configuration
        val mainColor: Int = configuration.mainColor
        val fontPath = configuration.fontPath
        // A font path that cannot be loaded is logged and yields a null typeface, which the
        // adapter and compose view receive in place of a custom font.
        val typeface = fontPath?.run {
            try {
                Typeface.createFromAsset(context?.assets, fontPath)
            } catch (e: Exception) {
                Logger.log(
                    Logger.Level.WARNING,
                    "Font asset not found: $fontPath"
                )
                null
            }
        }
        val visitorVuid = PreferencesManager.find(PreferencesManager.Preferences.visitorVuid, "")

        // Initialize local messages
        initLocalMessages()

        adapter = MessageRecyclerViewAdapter(
            mutableListOf(),
            requireActivity().screenWidth,
            this,
            MessagesConfiguration(visitorVuid, typeface, mainColor)
        )
        // stackFromEnd keeps a short conversation anchored to the bottom, near the compose view.
        val layoutManager = LinearLayoutManager(activity).apply { stackFromEnd = true }
        binding.quavitroConversationRecyclerView.apply {
            setHasFixedSize(true)
            setLayoutManager(layoutManager)
            itemAnimator = null
            adapter = this@ChatboxFragment.adapter
        }

        binding.quavitroConversationComposeview.apply {
            isTranslationActivated = false
            isImageButtonVisible = canSendMessage
            isFileButtonVisible = canSendMessage
            isSendButtonEnabled = canSendMessage
            setSendButtonClickListener(this@ChatboxFragment)
            setTextChangedListener(this@ChatboxFragment)
            setImageButtonClickListener(this@ChatboxFragment)
            setFileButtonClickListener(this@ChatboxFragment)
            setTypeFace(typeface)
            setSendButtonColor(mainColor)
        }

        binding.quavitroConversationErrorView.apply {
            setMainColor(mainColor)
            setOnRetryClickListener { retrieveConversation() }
        }

        binding.quavitroConversationLoader
            .indeterminateDrawable
            .setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP)
        // The first load shows the loader, because the compose view is not yet visible when
        // retrieveConversation checks it.
        retrieveConversation()

        QuaviTroSDK.chatboxController.listeners.forEach {
            it.onChatboxOpened()
        }
    }

    override fun onStop() {
        super.onStop()
        binding.quavitroConversationComposeview.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The draft is read from the compose view here and put back by restoreComposeViewText on
        // the next refreshView.
        saveComposeViewText()
        QuaviTroSDK.conversationControllerImpl.saveLastMessageId()
        QuaviTroSDK.conversationControllerImpl.chatboxFragmentCallbacks.remove(this)
        QuaviTroSDK.chatboxControllerImpl.updateChatButton()
        QuaviTroSDK.chatboxController.listeners.forEach {
            it.onChatboxClosed()
        }
        conversationReduced()

        // Stops the last background load or the delayed finish after a GDPR refusal, so it does
        // not touch views that no longer exist.
        currentJob?.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    // region methods
    internal fun refreshView() {
        // If gdpr enabled and not consented yet, we prevent user to send a message
        val gdprEnabled =
            QuaviTroSDK.conversationControllerImpl.gdprOption is GDPROption.Enabled
        val consented: Boolean =
            PreferencesManager.find(PreferencesManager.Preferences.gdprConsent, false)
        canSendMessage = !gdprEnabled || consented

        // restore views if error screen is dismissed for example
        binding.quavitroConversationRecyclerView.visible()
        binding.quavitroConversationComposeview.visible()
        binding.quavitroConversationLoader.gone()
        binding.quavitroConversationErrorView.gone()

        // The compose state is set before the draft is restored, because restoreComposeViewText
        // relies on the canSendMessage value computed above.
        refreshComposeView()
        refreshAdapter()
        restoreComposeViewText()
    }

    internal fun refreshAdapter(thenScroll: Boolean = true) {
        // Posting runs the update on the UI thread after any pending layout, so callers on either
        // thread can use it; the controller's list is read when the post runs, not when it is
        // queued.
        binding.quavitroConversationRecyclerView.post {
            val messages = QuaviTroSDK.conversationControllerImpl.messages
            val hasNextPage =
                QuaviTroSDK.conversationControllerImpl.paginationInfo?.hasNextPage ?: false
            adapter.setMessages(messages, hasNextPage)

            if (thenScroll) {
                // The max guards an empty list: with 0 items the target is position 0 instead of
                // -1.
                binding.quavitroConversationRecyclerView.smoothScrollToPosition(
                    max(adapter.itemCount - 1, 0)
                )
            }
        }
    }

    /**
     * Called on every text change too, so the buttons always follow canSendMessage rather than the
     * text content.
     */
    private fun refreshComposeView() {
        binding.quavitroConversationComposeview.isSendButtonEnabled = canSendMessage
        binding.quavitroConversationComposeview.isImageButtonVisible = canSendMessage
        binding.quavitroConversationComposeview.isFileButtonVisible = canSendMessage
    }

    private fun saveComposeViewText() {
        val enteredText = binding.quavitroConversationComposeview.getText()
        // An empty compose view leaves any earlier saved draft in preferences untouched.
        if (enteredText.isNotEmpty()) {
            PreferencesManager.put(PreferencesManager.Preferences.currentText, enteredText)
        }
    }

    private fun restoreComposeViewText() {
        // The stored draft is removed even when it is not shown, so a draft left while sending is
        // blocked is thrown away.
        val draft = PreferencesManager.find(PreferencesManager.Preferences.currentText, "")
        if (canSendMessage && draft.isNotEmpty()) {
            binding.quavitroConversationComposeview.setText(draft)
        }
        PreferencesManager.remove(PreferencesManager.Preferences.currentText)
    }

    /**
     * Hiding the compose view here is what makes retrieveConversation treat the next load as a
     * full reload with the loader.
     */
    private fun showErrorScreen(errorMessage: String) {
        binding.quavitroConversationRecyclerView.gone()
        binding.quavitroConversationComposeview.gone()
        binding.quavitroConversationLoader.gone()
        binding.quavitroConversationErrorView.visible()
        binding.quavitroConversationErrorView.setSubtitle(errorMessage)
    }

    /**
     * Builds the operator-side messages the controller inserts locally: the GDPR question with
     * three choices, the consent acknowledgements, and the no-operator routing notice. Configured
     * texts override the GDPR question and the positive acknowledgement, with resource strings as
     * fallback.
     */
    private fun initLocalMessages() {
        val configuration = QuaviTroSDK.chatboxControllerImpl.configuration
        val resources = requireContext().resources

        // GDPR questions
        val question = configuration.gdprMessage
            ?: resources.getString(R.string.quavitro_conversation_gdpr_question)
        // The order and the exact strings matter: onMessageQuickReplyChoiceClicked recognises
        // these choices by comparing the tapped text with the same resource strings.
        val answers = arrayOf(
            resources.getString(R.string.quavitro_conversation_gdpr_positive_answer),
            resources.getString(R.string.quavitro_conversation_gdpr_negative_answer),
            resources.getString(R.string.quavitro_conversation_gdpr_more_informations)
        )
        val gdprQuestion = LocalOperatorMessage.GDPRQuestion(
            content = question,
            choices = answers
        )

        val gdprPositiveAnswerAckMessage =
            configuration.automaticMessage.defaultValue(
                resources.getString(R.string.quavitro_conversation_gdpr_positive_answer_ack_message)
            )
        val gdprConsentOK = LocalOperatorMessage.GDPRConsentOK(
            content = gdprPositiveAnswerAckMessage
        )

        val gdprConsentKO = LocalOperatorMessage.GDPRConsentKO(
            content = resources.getString(R.string.quavitro_conversation_gdpr_negative_answer_ack_message)
        )

        // Operator not found
        val operatorNotFoundMessage = resources.getString(R.string.quavitro_conversation_operator_not_found)
        val routingOperatorNotFound = LocalOperatorMessage.Automatic(
            content = operatorNotFoundMessage
        )

        QuaviTroSDK.conversationControllerImpl.apply {
            this.gdprQuestion = gdprQuestion
            this.gdprConsentOK = gdprConsentOK
            this.gdprConsentKO = gdprConsentKO
            this.routingOperatorNotFoundMessage = routingOperatorNotFound
        }
    }
    // endregion

    // region quaviTroSDK Chatbox callback

    override fun onConversationError(throwable: Throwable) {
        // The thrown error is not shown; the screen always shows the generic error subtitle.
        showErrorScreen(resources.getString(R.string.quavitro_conversation_error_subtitle))
    }

    // endregion

    // region quaviTroSDK Messages callback

    override fun messageNotSent(message: Message) {
        this.refreshAdapter()
    }

    override fun messageSent(message: Message) {
        this.refreshAdapter()
    }

    override fun messageSending(message: Message) {
        this.refreshAdapter()
    }

    override fun messageReceived(message: Message) {
        this.refreshAdapter()
    }

    override fun localMessageReceived(message: Message) {
        // A local message arriving while the error screen is up, for example the GDPR question,
        // restores the full screen through refreshView instead of only updating the list.
        if (binding.quavitroConversationErrorView.isVisible) {
            this@ChatboxFragment.refreshView()
            return
        }
        this@ChatboxFragment.refreshAdapter()
    }

    override fun localProactiveMessageReceived(message: Message) {
        // A proactive message can end the initial load, so the loader is hidden here as well.
        binding.quavitroConversationLoader.gone()
        this@ChatboxFragment.refreshAdapter()
    }

    override fun conversationReceivedWithGdpr() {
        this@ChatboxFragment.refreshAdapter()
    }

    override fun consentNotSent(error: Throwable) {
        showErrorScreen(resources.getString(R.string.quavitro_conversation_gdpr_error_consent_subtitle))
    }

    override fun fileSizeIsOverLimit() {
        AlertDialog.Builder(activity)
            .setTitle(getString(R.string.quavitro_upload_filesize_popup_title))
            .setMessage(getString(R.string.quavitro_upload_filesize_popup_message))
            .setPositiveButton(getString(android.R.string.ok)) { dialog, _ -> dialog.cancel() }
            .show()
    }

    // endregion

    // region quaviTroSDK Messages ClickListeners

    override fun onMessageAvatarClicked(view: View, message: Message) {}

    override fun onMessageClicked(view: View, message: Message) {
        // Failed messages are retried on tap; received image or file messages open their first
        // attachment in the parent activity; other states ignore the tap.
        when (message.messageState) {
            MessageState.FAILURE -> QuaviTroSDK.conversationControllerImpl.retryMessage(message)
            MessageState.RECEIVED -> {
                if (message.messageKind is MessageKind.ImageMessage ||
                    message.messageKind is MessageKind.FileMessage
                ) {
                    parent?.openAttachment(message.attachments().first())
                }
            }
            else -> {}
        }
    }

    override fun onMessageLongClicked(view: View, message: Message) {}

    override fun onMessageQuickReplyChoiceClicked(choice: String) {
        // With no attached context these strings are null, so no choice matches them and the
        // tapped text is sent as a normal message.
        val gdprPositiveAnswer = this.context?.resources?.getString(R.string.quavitro_conversation_gdpr_positive_answer)
        val gdprNegativeAnswer = this.context?.resources?.getString(R.string.quavitro_conversation_gdpr_negative_answer)
        val gdprInformationMoreAnswer =
            this.context?.resources?.getString(R.string.quavitro_conversation_gdpr_more_informations)

        when (choice) {
            gdprPositiveAnswer -> updateGdprConsent(true, choice)
            gdprNegativeAnswer -> {
                updateGdprConsent(false, choice)
                // After a refusal the host activity is finished five seconds later on the main
                // thread, unless onDestroyView cancels the job first.
                currentJob = GlobalScope.launch(Dispatchers.Main) {
                    delay(5 * 1000)
                    activity?.finish()
                }
            }
            gdprInformationMoreAnswer -> showGdprInfo()
            else -> sendMessage(choice)
        }
    }

    override fun onMessageActionClicked(view: View, action: MessageAttachment.Action) {
        // Only LINK actions are handled; other action types do nothing.
        if (action.type == MessageAttachment.ActionType.LINK) {
            handleLink(Uri.parse(action.url))
        }
    }

    override fun onMessagePreviewLinkClicked(view: View, url: String) {
        handleLink(Uri.parse(url))
    }

    override fun onMessageLinkClicked(uri: Uri) {
        handleLink(uri)
    }

    override fun onLoadPastConversationClicked() {
        binding.quavitroConversationLoader.visible()
        // The IO coroutine fetches older pages, then returns to the main thread to redraw without
        // scrolling, so the view stays where the visitor was reading.
        currentJob = GlobalScope.launch(Dispatchers.IO) {
            QuaviTroSDK.conversationControllerImpl.retrievePastMessages()
            withContext(Dispatchers.Main) {
                refreshAdapter(false)
                binding.quavitroConversationLoader.gone()
            }
        }
    }

    // endregion

    // region SDK ComposeView.SendButtonClickListener
    override fun onSendButtonClicked(text: String) {
        // The text is read from the compose view itself, not from the listener argument.
        sendMessage(binding.quavitroConversationComposeview.getText())
    }

    override fun onTextChanged(text: String) {
        refreshComposeView()
    }
    // endregion

    // region SDK ComposeView.UploadClickListeners
    override fun onImageButtonClicked() {
        if (canSendMessage) {
            // Both buttons repeat the canSendMessage check, since the parent handles the pick and
            // later returns the chosen file through sendAttachment.
            parent?.requestUpload(false)
        }
    }

    override fun onFileButtonClicked() {
        if (canSendMessage) {
            parent?.requestUpload(true)
        }
    }
    // endregion

    // region send a message/file to quaviTro

    private fun sendMessage(content: String) {
        // The adapter is redrawn right after queuing the message so it shows at once, then the
        // compose field is emptied.
        QuaviTroSDK.conversationControllerImpl.sendTextMessage(content)
        refreshAdapter()
        binding.quavitroConversationComposeview.clearText()
    }

    fun sendAttachment(uploadFile: UploadFile) {
        // Without an attached context the attachment is dropped and nothing is sent.
        context?.let { context ->
            QuaviTroSDK.conversationControllerImpl.sendAttachmentMessage(context, uploadFile)
            refreshAdapter()
        }
    }

    // endregion

    // region GDPR consent
    private fun updateGdprConsent(hasAccepted: Boolean, answer: String) {
        context?.let {
            // The consent is sent only with an attached context, but canSendMessage and the
            // compose buttons update either way.
            QuaviTroSDK.conversationControllerImpl.sendGDPRConsent(hasAccepted, answer)
        }

        canSendMessage = hasAccepted
        refreshComposeView()
        refreshAdapter()
    }
    // endregion

    // region GDPR Information
    private fun showGdprInfo() {
        // Only an enabled GDPR option reacts; it records the tap, then calls the host's listener
        // or opens the legal URL.
        when (val gdprOption = QuaviTroSDK.conversationControllerImpl.gdprOption) {
            is GDPROption.Enabled -> {
                moreInformationTouched()
                when(gdprOption.option) {
                    is GDPREnabledOption.Listener -> gdprOption.option.listener.didTapMoreInformation()
                    is GDPREnabledOption.LegalUrl -> {
                        val uri = Uri.parse(
                            gdprOption.option.legalInformationURI.toString()
                        )
                        openLink(uri)
                    }
                }
            }
            else -> return
        }
    }
    // endregion

    //region Links handling
    private fun handleLink(uri: Uri) {
        // any stops at the first listener that returns true, so later listeners are not asked;
        // with no listener or no true result, the link opens in an external app.
        val isLinkHandled = QuaviTroSDK.conversationControllerImpl.listeners.any {
            it.handleClickedUrl(uri)
        }
        if (!isLinkHandled) {
            openLink(uri)
        }
    }

    private fun openLink(uri: Uri) {
        try {
            // An exception from startActivity, such as no app for the link, is logged and
            // swallowed so the tap does nothing.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (exception: Exception) {
            Log.d("", "No application found to handle this link: [$uri]")
        }
    }
    //endregion

    private fun retrieveConversation() {
        // Read before the coroutine starts: a hidden compose view means a first load or a reload
        // after an error, which shows the loader and later needs a full refreshView.
        val composeViewNotVisible = binding.quavitroConversationComposeview.isNotVisible
        if (composeViewNotVisible) {
            binding.quavitroConversationLoader.visible()
            binding.quavitroConversationErrorView.gone()
        }
        // The conversation is rebuilt on an IO thread from history, then views are updated on the
        // main thread.
        currentJob = GlobalScope.launch(Dispatchers.IO) {
            QuaviTroSDK.conversationControllerImpl.resetConversationFromHistory()
            withContext(Dispatchers.Main) {
                // A failed load has shown the error view; it stays until its retry button is used.
                if (binding.quavitroConversationErrorView.isVisible) return@withContext
                if (composeViewNotVisible) {
                    this@ChatboxFragment.refreshView()
                } else {
                    this@ChatboxFragment.refreshAdapter()
                }
            }
        }
    }
}
