/*
 * Activates the SDK directly with GDPR enabled and checks the consent question shown on the chat
 * screen. openChat activates as a new or given user, has the SDK start the chat screen, and builds
 * that activity from the intent it started. answer taps one of the quick-reply choices in the last
 * row. The tests then check what the server recorded (the visitor's consent flag, requests,
 * events), the messages the SDK holds, and the state of the send button.
 */
package galtalor

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.model.QuaviTroSDKCallback
import com.quavitro.conversation.sdk.model.auth.AuthenticationOption
import com.quavitro.conversation.sdk.model.conversation.LocalOperatorMessage
import com.quavitro.conversation.sdk.model.gdpr.GDPREnabledOption
import com.quavitro.conversation.sdk.model.gdpr.GDPRListener
import com.quavitro.conversation.sdk.model.gdpr.GDPROption
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager.Preferences
import com.quavitro.conversation.sdk.view.conversation.ChatboxActivity
import java.net.URI
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** GDPR consent on the chat screen, for a host app that activates the SDK with GDPR enabled. */
@RunWith(RobolectricTestRunner::class)
class GdprConsentTest {
    private val host = Host()
    private lateinit var chat: ChatboxActivity
    /**
     * Set only by the GDPR listener's more-information callback.
     */
    private var tappedMoreInformation = false
    private val vuid get() = PreferencesManager.find(Preferences.visitorVuid, "")

    /**
     * The default user id is random, so the server has no earlier consent for that visitor.
     * Passing the same id again reuses a visitor's server state.
     */
    private fun openChat(option: GDPREnabledOption, userId: String = "gdpr-${UUID.randomUUID()}") {
        var activated = false
        QuaviTroSDK.activate(10, AuthenticationOption.Simple(userId), GDPROption.Enabled(option), object : QuaviTroSDKCallback {
            override fun onSuccess() { activated = true }
            override fun onFailure(t: Throwable) {}
        })
        // Presenting the chat before activation succeeds is not exercised. The wait makes sure
        // onSuccess came first.
        assertTrue(host.waitFor { activated })
        QuaviTroSDK.chatboxController.presentChatboxActivity(host.activity)
        // presentChatboxActivity only records an intent on the host activity under Robolectric;
        // the activity is built from that intent.
        chat = Robolectric.buildActivity(ChatboxActivity::class.java, shadowOf(host.activity).nextStartedActivity).setup().get()
    }

    /**
     * With this option, a tap on the more-information answer goes to this listener.
     */
    private val listener = GDPREnabledOption.Listener(object : GDPRListener {
        override fun didTapMoreInformation() { tappedMoreInformation = true }
    })

    /**
     * Measured and laid out on every access, so rows added since the last access are attached.
     */
    private val list get() = chat.findViewById<RecyclerView>(R.id.quavitro_conversation_recycler_view).apply { measure(0, 0); layout(0, 0, 1080, 100000) }

    private fun shown() = texts(list)

    /** Taps one of the GDPR question's answers. */
    private fun answer(answerId: Int) {
        // The answer is found by its resource string, so it matches whatever text the SDK shows
        // for it.
        val text = chat.getString(answerId)
        assertTrue(host.waitFor { text in shown() })
        // The question's choices are expected in the last row. The tap goes to the first choice
        // whose text equals the answer; first throws if none matches.
        val choices = list.getChildAt(list.childCount - 1).findViewById<ViewGroup>(R.id.quavitro_message_quick_reply_choices_parent)
        (0 until choices.childCount).map { choices.getChildAt(it) as TextView }.first { it.text == text }.performClick()
    }

    /**
     * Throws if the server has no record for the current vuid or the record has no consent field.
     */
    private fun consent() = Servers.state().getJSONObject("visitors").getJSONObject(vuid).getBoolean("consent")

    /**
     * Matches the request text exactly, including the operation name as spelled "sendGDRPConsent".
     */
    private fun refusalSent() = Servers.state().getJSONArray("requests").toString().contains("\"sendGDRPConsent\",\"variables\":{\"consent\":false}")

    @After
    fun logOut() = host.logOut()

    @Test
    fun acceptingLetsTheVisitorWrite() {
        openChat(listener)
        assertTrue(host.waitFor { chat.getString(R.string.quavitro_conversation_gdpr_question) in shown() })
        // Before the visitor answers, the send button stays disabled.
        assertFalse(chat.findViewById<View>(R.id.quavitro_send_button).isEnabled)
        answer(R.string.quavitro_conversation_gdpr_positive_answer)
        assertTrue(host.waitFor { consent() })
        assertTrue(host.waitFor { chat.getString(R.string.quavitro_conversation_gdpr_positive_answer_ack_message) in shown() })
        chat.findViewById<EditText>(R.id.quavitro_compose_edit).setText("Hi")
        // After acceptance, typing a text enables sending.
        assertTrue(chat.findViewById<View>(R.id.quavitro_send_button).isEnabled)
    }

    /** With a history from an earlier conversation, the consent's answer follows it, and no automatic message comes in its place. */
    @Test
    fun acceptingAfterAnEarlierConversationShowsTheAnswerAfterTheHistory() {
        val userId = "gdpr-${UUID.randomUUID()}"
        // The server holds this user's earlier conversation before activation, so the history
        // loads along with the question.
        Servers.conversation(10, userId, """[{"author": "Expert", "text": "Earlier words", "createdAt": "2026-01-01T10:00:00.000Z"}]""")
        openChat(listener, userId)
        answer(R.string.quavitro_conversation_gdpr_positive_answer)
        assertTrue(host.waitFor { consent() && "Earlier words" in shown() })
        // The consent acknowledgement must be the last message, after the history.
        assertTrue(host.waitFor { QuaviTroSDK.conversationControllerImpl.messages.lastOrNull() is LocalOperatorMessage.GDPRConsentOK })
        // No automatic message is added at all.
        assertTrue(QuaviTroSDK.conversationControllerImpl.messages.none { it is LocalOperatorMessage.Automatic })
        assertTrue(host.waitFor { chat.getString(R.string.quavitro_conversation_gdpr_positive_answer_ack_message) in shown() })
    }

    @Test
    fun refusingClosesTheChat() {
        openChat(listener)
        answer(R.string.quavitro_conversation_gdpr_negative_answer)
        // A refusal sends consent false, and the visitor's consent flag stays false.
        assertTrue(host.waitFor { refusalSent() && !consent() })
        assertTrue(host.waitFor { chat.getString(R.string.quavitro_conversation_gdpr_negative_answer_ack_message) in shown() })
        // After the refusal acknowledgement, the chat screen finishes.
        assertTrue(host.waitFor { chat.isFinishing })
    }

    @Test
    fun moreInformationGoesToTheListenerOrTheLegalUrl() {
        openChat(listener)
        answer(R.string.quavitro_conversation_gdpr_more_informations)
        assertTrue(host.waitFor { tappedMoreInformation })
        // Logging out lets the SDK be activated again with a different GDPR option.
        logOut()
        openChat(GDPREnabledOption.LegalUrl(URI("https://example.com/legal")))
        answer(R.string.quavitro_conversation_gdpr_more_informations)
        // With a legal URL and no listener, the tap opens the URL with ACTION_VIEW.
        val opened = shadowOf(chat).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://example.com/legal"), opened.data)
        // The server must also record a more-information event for this visitor.
        assertTrue(host.waitFor { Servers.state().getJSONArray("events").let { events ->
            (0 until events.length()).any { events.getJSONObject(it).getString("vuid") == vuid && "sdkMoreInformationTouchedInput" in events.getString(it) } } })
    }

    @Test
    fun noQuestionOnceConsentIsGiven() {
        val userId = "gdpr-${UUID.randomUUID()}"
        openChat(listener, userId)
        // The same user id is used for both sessions, so the second activation finds the consent
        // the server already recorded.
        answer(R.string.quavitro_conversation_gdpr_positive_answer)
        assertTrue(host.waitFor { consent() })
        logOut()
        openChat(listener, userId)
        // Waits until the chat has loaded something (messages or an enabled send button) before
        // checking that the question is absent.
        assertTrue(host.waitFor { QuaviTroSDK.conversationControllerImpl.messages.isNotEmpty() || chat.findViewById<View>(R.id.quavitro_send_button).isEnabled })
        assertFalse(chat.getString(R.string.quavitro_conversation_gdpr_question) in shown())
    }
}
