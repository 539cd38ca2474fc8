/*
 * Drives the host page's activate and openChat actions through Host, then checks the chat screen's
 * views, the SDK controllers' state and what the local servers recorded. Each test first sets up
 * the servers with Servers.control (a targeting rule, forced failures, a held conversation). It
 * then activates a visitor whose id ends with the first eight characters of RULE_ID and builds the
 * ChatboxActivity the plug-in started. Results arrive on the main looper and over the network, so
 * every check polls through host.waitFor. The @After step logs the SDK out, so each test begins
 * with a fresh activation.
 */
package galtalor

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.net.Uri
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.controller.chatbox.ChatboxListener
import com.quavitro.conversation.sdk.controller.conversation.ConversationListener
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessageState
import com.quavitro.conversation_ui.models.SenderAlignment
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.xmpp.connection.ConnectionStatusObserver
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager.Preferences
import com.quavitro.conversation.sdk.view.conversation.ChatboxActivity
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat screen, opened by the plug-in's openChat in the Cordova host, against the local servers. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own MainActivity and
     * Cordova web view.
     */
    private val host = Host()
    /**
     * Project id passed to every activation and every server control call in this class.
     */
    private val projectId = 8

    private fun activate(userId: String) {
        // The arguments are the user id, project id, rule id and display options. The user id is
        // the given prefix plus the first eight characters of RULE_ID, for example "chat-send-"
        // followed by those characters. activateWithHistory builds the same id, so its server
        // conversation belongs to the user this call activates.
        host.exec("activate", """["$userId-${RULE_ID.take(8)}", $projectId, "$RULE_ID", {"toolbarTitle": "Conversation", "welcome": "Bonjour"}]""")
        // pageResults only grows while waitFor drains the plug-in's queued callbacks, so the
        // success string appears during this poll.
        assertTrue(host.waitFor { "IAdivize activate ok" in host.pageResults })
    }

    private fun texts(activity: ChatboxActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.quavitro_conversation_recycler_view)
        // RecyclerView only attaches rows as children once it has been measured and laid out. The
        // very tall frame leaves room for every bound row, not just the first screenful.
        list.measure(0, 0); list.layout(0, 0, 1080, 100000)
        // mapNotNull skips rows that have no message-text view, so the result holds only message
        // bodies, in row order.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.quavitro_message_text)?.text?.toString() }
    }

    /** Types [text] in the chat screen's compose field and taps send. */
    private fun send(chat: ChatboxActivity, text: String) {
        chat.findViewById<EditText>(R.id.quavitro_compose_edit).setText(text)
        chat.findViewById<View>(R.id.quavitro_send_button).performClick()
    }

    /**
     * Host.logOut waits until the SDK is back to INITIALIZED with no XMPP connection, so a session
     * from one test cannot leak into the next.
     */
    @After
    fun logOut() = host.logOut()

    @Test
    fun openChatShowsTheWelcomeAndSendsText() {
        // Gives the project an active targeting rule, so activation finds RULE_ID and the chat
        // opens on it.
        Servers.control("rule", """{"projectId": $projectId, "ruleId": "$RULE_ID"}""")
        activate("chat-send")
        // The page is told about the rule through a loadUrl whose text ends with "Updated(true)".
        // The wait allows up to 15 seconds for it.
        assertTrue(host.waitFor(15) { host.lastLoadedUrl!!.endsWith("Updated(true)") })
        // openChat returns null when no activity was started; the !! makes the test fail right
        // there.
        val chat = host.openChat()!!.get()
        // The toolbar title and the welcome text checked next both come from the options passed in
        // activate.
        assertEquals("Conversation", chat.supportActionBar?.title)
        assertTrue(host.waitFor { "Bonjour" in texts(chat) })
        send(chat, "Hello there")
        // Sending the first text has to create a conversation before the message reaches the
        // server, hence the 30-second wait.
        assertTrue(host.waitFor(30) { Servers.state().getJSONObject("conversations").toString().contains("Hello there") })
        // Once the conversation exists, the plug-in tells the page through this JavaScript call.
        assertTrue(host.waitFor { host.lastLoadedUrl == "javascript:QuaviTro.onOngoingConversationStatusChanged(true)" })
        // The createConversation request must carry RULE_ID and the language "FR".
        assertTrue("the plug-in's language", Servers.state().getJSONArray("requests").toString()
            .contains("""{"operationName":"createConversation","variables":{"targetingRuleId":"$RULE_ID","language":"FR"}}"""))
        assertTrue(host.waitFor { "Hello there" in texts(chat) })
        // The SDK's own copy of the text must move to the RECEIVED state, not merely be shown.
        assertTrue(host.waitFor { QuaviTroSDK.conversationControllerImpl.messages.any {
            (it.messageKind as? MessageKind.Text)?.content == "Hello there" && it.messageState == MessageState.RECEIVED } })
        // A text made only of spaces must hide the send button altogether.
        chat.findViewById<EditText>(R.id.quavitro_compose_edit).setText("   ")
        assertEquals(View.GONE, chat.findViewById<View>(R.id.quavitro_send_button).visibility)
    }

    /**
     * Read again on each use, because every activation can store a different visitor id. The
     * default is used when none is stored.
     */
    private val vuid get() = PreferencesManager.find(Preferences.visitorVuid, "")

    /** The server's record of this visitor's current conversation (empty when there is none). */
    private fun conversation() = Servers.state().run {
        // Looks up the visitor by vuid, reads its conversation id, then finds that conversation. A
        // missing id or a conversation that is not found both give an empty string through
        // optJSONObject and orEmpty. A missing visitor record throws instead.
        getJSONObject("conversations").optJSONObject(getJSONObject("visitors").getJSONObject(vuid).optString("conversation"))?.toString().orEmpty() }

    /** An operator's conversation with this user, held by the server before activation finds it. */
    private fun activateWithHistory(userId: String) {
        // With no targeting rule, only the conversation held by the server can make the visitor's
        // conversation ongoing.
        Servers.control("rule", """{"projectId": $projectId, "ruleId": null}""")
        // The messages are listed newest first. The screen is expected to show "first" before
        // "second", so it must order them by createdAt, not by the list's order.
        Servers.conversation(projectId, "$userId-${RULE_ID.take(8)}", """[
            {"author": "Visitor", "text": "second", "createdAt": "2026-01-01T10:00:02.000Z"},
            {"author": "Expert", "text": "first", "createdAt": "2026-01-01T10:00:01.000Z"}]""")
        activate(userId)
        // Activation reports the held conversation to the page as ongoing.
        assertTrue(host.waitFor { host.lastLoadedUrl == "javascript:QuaviTro.onOngoingConversationStatusChanged(true)" })
    }

    @Test
    fun historyReceiveAndClose() {
        activateWithHistory("chat-history")
        val chat = host.openChat()!!.get()
        // The last two rows must be in time order: "first" (Expert) above "second" (Visitor).
        assertTrue(host.waitFor { texts(chat).takeLast(2) == listOf("first", "second") })
        // The Expert message sits on the left and the Visitor message on the right.
        assertEquals(listOf(SenderAlignment.LEFT, SenderAlignment.RIGHT),
            QuaviTroSDK.conversationControllerImpl.messages.takeLast(2).map { it.sender.alignment })
        val list = chat.findViewById<RecyclerView>(R.id.quavitro_conversation_recycler_view)
        // The operator's row shows its avatar; the visitor's row keeps the avatar's space
        // (INVISIBLE rather than GONE).
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), (list.childCount - 2 until list.childCount).map {
            list.getChildAt(it).findViewById<View>(R.id.quavitro_message_avatar).visibility })
        val received = mutableListOf<String>()
        // Records each incoming message's content. handleClickedUrl returns false, so it never
        // claims a link.
        QuaviTroSDK.conversationController.listeners.add(object : ConversationListener {
            override fun onNewMessageReceived(content: String) { received.add(content) }
            override fun onOngoingConversationStatusChanged(hasOngoingConversation: Boolean) {}
            override fun handleClickedUrl(uri: Uri) = false
        })
        // The operator message travels over XMPP, so the test waits for the connection before the
        // server pushes it.
        assertTrue(host.waitFor { ConnectionStatusObserver.isConnectedToXmpp() })
        Servers.control("operator", """{"vuid": "$vuid", "body": "How can I help?"}""")
        // The text must appear on screen and reach the listener exactly once.
        assertTrue(host.waitFor { "How can I help?" in texts(chat) && received == listOf("How can I help?") })
        // split gives the number of occurrences plus one, so comparing before and after shows
        // whether new "triggerTargetingRule" requests were made.
        val triggers = Servers.state().toString().split("triggerTargetingRule").size
        Servers.control("close", """{"vuid": "$vuid"}""")
        // Closing the conversation on the server turns the page's ongoing status to false.
        assertTrue(host.waitFor { host.lastLoadedUrl == "javascript:QuaviTro.onOngoingConversationStatusChanged(false)" })
        // After the close, the SDK must make at least one more targeting-rule request than before.
        assertTrue(host.waitFor { Servers.state().toString().split("triggerTargetingRule").size > triggers })
    }

    @Test
    fun draftIsKeptAndAFailedHistoryCanBeRetried() {
        Servers.control("rule", """{"projectId": $projectId, "ruleId": "$RULE_ID"}""")
        activate("chat-draft")
        assertTrue(host.waitFor(15) { host.lastLoadedUrl!!.endsWith("Updated(true)") })
        // The next history request fails once, which puts the chat screen into its error state
        // when it opens.
        Servers.control("fail", """{"operation": "visitorMessagesFromTargetingRule", "count": 1}""")
        val heard = mutableListOf<String>()
        // Replaces every chatbox listener with one that records the order of open and close
        // events.
        QuaviTroSDK.chatboxController.listeners = listOf(object : ChatboxListener {
            override fun onChatboxOpened() { heard.add("opened") }
            override fun onChatboxClosed() { heard.add("closed") }
        })
        // Keeps the controller, not only the activity, so the test can drive the lifecycle down to
        // destroy.
        val screen = host.openChat()!!
        val chat = screen.get()
        val error = chat.findViewById<View>(R.id.quavitro_conversation_error_view)
        assertTrue(host.waitFor { error.visibility == View.VISIBLE })
        chat.findViewById<View>(R.id.quavitro_conversation_retry_button).performClick()
        // A retry must clear the error and load the history, which starts with the welcome text.
        assertTrue(host.waitFor { error.visibility == View.GONE && "Bonjour" in texts(chat) })
        chat.findViewById<EditText>(R.id.quavitro_compose_edit).setText("unsent words")
        // Destroying the screen with text still in the compose field must keep that text as a
        // draft.
        screen.pause().stop().destroy()
        // The listener hears exactly one open followed by one close.
        assertEquals(listOf("opened", "closed"), heard)
        val again = host.openChat()!!.get()
        // The next chat screen gets the draft back in its compose field.
        assertTrue(host.waitFor { again.findViewById<EditText>(R.id.quavitro_compose_edit).text.toString() == "unsent words" })
    }

    /** A text that could not be sent yet (its conversation was refused) is dropped by logout. */
    @Test
    fun aTextQueuedByOneUserDoesNotReachTheNextUsersConversation() {
        Servers.control("rule", """{"projectId": $projectId, "ruleId": "$RULE_ID"}""")
        // pageResults is cleared first, so activate's wait matches this activation's success
        // string and not the previous user's. The chat only opens once a targeting rule is
        // available.
        fun activateAndSend(userId: String, text: String) {
            host.pageResults.clear()
            activate(userId)
            assertTrue(host.waitFor(15) { QuaviTroSDK.targetingController.hasAvailableActiveTargetingRule() })
            send(host.openChat()!!.get(), text)
        }
        // The first user's createConversation fails once, so that user's text is left unsent.
        Servers.control("fail", """{"operation": "createConversation", "count": 1}""")
        activateAndSend("chat-first", "first user's words")
        // The server's fail counter reaching zero shows that the forced failure has been used up.
        assertTrue(host.waitFor { Servers.state().getJSONObject("fails").getInt("createConversation") == 0 })
        host.logOut()
        activateAndSend("chat-next", "next user's words")
        // The next user's text reaches the server, while the first user's queued text must not
        // appear in that conversation.
        assertTrue(host.waitFor(30) { "next user's words" in conversation() })
        assertFalse("first user's words" in conversation())
    }

    /** The XMPP server refuses a stale token; once the retried history has renewed it, the next text logs in again and is sent. */
    @Test
    fun aRefusedXmppLoginIsRetriedByTheNextText() {
        Servers.control("rule", """{"projectId": $projectId, "ruleId": "$RULE_ID"}""")
        activate("chat-relogin")
        assertTrue(host.waitFor(15) { QuaviTroSDK.targetingController.hasAvailableActiveTargetingRule() })
        val chat = host.openChat()!!.get()
        assertTrue(host.waitFor { "Bonjour" in texts(chat) })
        val token = PreferencesManager.find(Preferences.visitorJwtToken, "")
        // Keeps everything up to the token's last dot and swaps the rest for 43 "x" characters, so
        // the stored token no longer matches the one that was issued.
        val stale = token.substringBeforeLast('.') + "." + "x".repeat(43)
        PreferencesManager.put(Preferences.visitorJwtToken, stale)
        // The XMPP login with this token is refused, which brings up the error view.
        send(chat, "refused words")
        val error = chat.findViewById<View>(R.id.quavitro_conversation_error_view)
        assertTrue(host.waitFor { error.visibility == View.VISIBLE })
        chat.findViewById<View>(R.id.quavitro_conversation_retry_button).performClick()
        // The retry must clear the error and store a token that is neither the original nor the
        // stale one.
        assertTrue(host.waitFor { error.visibility == View.GONE && PreferencesManager.find(Preferences.visitorJwtToken, "") !in listOf(token, stale) })
        send(chat, "words after the new login")
        // The next text logs in with the new token and reaches the server within 30 seconds.
        assertTrue(host.waitFor(30) { "words after the new login" in conversation() })
    }

    /** A day header above each day's first message, also when the later day's time has fewer milliseconds. */
    @Test
    fun eachDayOfTheHistoryHasItsHeader() {
        Servers.control("rule", """{"projectId": $projectId, "ruleId": null}""")
        // The second message's time has fewer milliseconds than the first's (.100 against .900).
        Servers.conversation(projectId, "chat-days-${RULE_ID.take(8)}", """[
            {"author": "Expert", "text": "day one", "createdAt": "2026-01-05T10:00:00.900Z"},
            {"author": "Expert", "text": "day two", "createdAt": "2026-01-06T09:00:00.100Z"}]""")
        activate("chat-days")
        assertTrue(host.waitFor { host.lastLoadedUrl == "javascript:QuaviTro.onOngoingConversationStatusChanged(true)" })
        val chat = host.openChat()!!.get()
        assertTrue(host.waitFor { texts(chat).takeLast(2) == listOf("day one", "day two") })
        val list = chat.findViewById<RecyclerView>(R.id.quavitro_conversation_recycler_view)
        // Each of the last two rows shows its own date header.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), (list.childCount - 2 until list.childCount).map {
            list.getChildAt(it).findViewById<View>(R.id.quavitro_message_date).visibility })
    }

    @Test
    fun openChatWithNoRuleOpensNothing() {
        // Without a rule or a held conversation, openChat starts no activity, so Host.openChat
        // returns null.
        Servers.control("rule", """{"projectId": $projectId, "ruleId": null}""")
        activate("chat-none")
        assertNull(host.openChat())
    }

    /**
     * Created once per class load and shared by every test in the class, so all of them activate
     * the same rule.
     */
    companion object {
        /** One rule a class: the plug-in's retry timers of earlier tests go on re-activating it. */
        private val RULE_ID = UUID.randomUUID().toString()
    }
}
