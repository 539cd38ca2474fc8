/*
 * Follows the default chat button through one conversation. After activation with a seeded
 * conversation, the button is placed, used to open the chat, and the chat is closed, each step
 * checked against the server's event log. The unread badge is then watched in later activities as
 * the operator writes and after the chat is read. The test ends with no button once the server
 * closes the conversation. All steps depend on the state left by the ones before.
 */
package galtalor

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.model.xmpp.connection.ConnectionStatusObserver
import com.quavitro.conversation.sdk.view.conversation.ChatboxActivity
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The SDK's default chat button and its badge, in the host app: one test, as activity callbacks belong to the first app. */
@RunWith(RobolectricTestRunner::class)
class ChatButtonTest {
    private val host = Host()

    /**
     * Null when the activity has no chat button among its views.
     */
    private fun button(activity: Activity): View? = activity.findViewById(R.id.quavitro_conversation_chat_button)

    /**
     * The badge's visibility, or null when there is no button.
     */
    private fun badge(activity: Activity) = button(activity)?.findViewById<View>(R.id.quavitro_view_conversation_badge)?.visibility

    /**
     * Counts events for vuid whose JSON text contains kind anywhere, so kind is matched as a
     * substring of the whole event.
     */
    private fun events(vuid: String, kind: String) = Servers.state().getJSONArray("events").let { all ->
        (0 until all.length()).count { all.getJSONObject(it).getString("vuid") == vuid && kind in all.getString(it) }
    }

    @After
    fun logOut() = host.logOut()

    @Test
    fun theButtonFollowsTheConversationOpensTheChatAndShowsUnreadMessages() {
        val userId = "button-${UUID.randomUUID()}"
        // Seeds a conversation with one operator message and returns the visitor's vuid.
        val vuid = Servers.conversation(11, userId, """[{"author": "Expert", "text": "Hello"}]""")
        host.exec("activate", """["$userId", 11, "${UUID.randomUUID()}", {"toolbarTitle": "Chat", "welcome": "Bonjour"}]""")
        assertTrue(host.waitFor { ConnectionStatusObserver.isConnectedToXmpp() })
        assertNull(button(host.activity)) // the plug-in turns the default button off

        // The position is set before the button is turned on; the margins checked are left and
        // bottom, 30 and 40.
        QuaviTroSDK.chatboxController.setChatButtonPosition(30, 40)
        QuaviTroSDK.chatboxController.useDefaultChatButton = true
        val params = button(host.activity)!!.layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(30, 40), listOf(params.leftMargin, params.bottomMargin))

        button(host.activity)!!.performClick()
        // The chat is built from the intent the button click recorded on the host activity.
        val chat = Robolectric.buildActivity(ChatboxActivity::class.java, shadowOf(host.activity).nextStartedActivity).setup()
        assertTrue(host.waitFor { events(vuid, "sdkChatButtonTouchedInput") == 1 })
        assertTrue(QuaviTroSDK.chatboxController.isChatboxPresented())
        // The chat screen itself carries no chat button.
        assertNull(button(chat.get()))
        assertTrue(host.waitFor { QuaviTroSDK.conversationControllerImpl.messages.isNotEmpty() })
        // Destroying the chat ends its presentation and must produce exactly one reduced event on
        // the server.
        chat.pause().stop().destroy()
        assertFalse(QuaviTroSDK.chatboxController.isChatboxPresented())
        assertTrue(host.waitFor { events(vuid, "sdkConversationReducedInput") == 1 })

        // Another activity of the app, started over one of the same class that then stops: the
        // button, and its badge once the operator writes.
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        // other starts over first, and first then pauses and stops; the badge is GONE until a new
        // message arrives.
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        first.pause().stop()
        assertEquals(View.GONE, badge(other))
        // A message from the operator's side makes the badge visible in the activity that is still
        // running.
        Servers.control("operator", """{"vuid": "$vuid", "body": "Are you there?"}""")
        assertTrue(host.waitFor { badge(other) == View.VISIBLE })

        // Reading the messages clears the badge; with the conversation closed and no rule, no button.
        Robolectric.buildActivity(ChatboxActivity::class.java).setup().pause().stop().destroy()
        // The chat opened and closed just before marks the messages read, so the next activity's
        // badge is GONE.
        val next = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(View.GONE, badge(next))
        Servers.control("close", """{"vuid": "$vuid"}""")
        // Waits until the SDK no longer reports an ongoing conversation after the server closes
        // it.
        assertTrue(host.waitFor { !QuaviTroSDK.conversationController.hasOngoingConversation() })
        // A fresh activity after the close gets no button at all.
        assertNull(button(Robolectric.buildActivity(Activity::class.java).setup().get()))
    }
}
