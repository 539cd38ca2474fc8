/*
 * Checks links, link previews and paging of past messages on the chat screen. openChatWith makes
 * the server hold an operator conversation, activates as that user through the plug-in and builds
 * the chat screen it started. rows lays out the RecyclerView and returns its children. views,
 * shown and inRow search those rows by text. Link taps go first to the SDK's conversation
 * listeners and then, unless one claims the link, to an ACTION_VIEW activity.
 */
package galtalor

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.controller.conversation.NoOpConversationListener
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager.Preferences
import com.quavitro.conversation.sdk.view.conversation.ChatboxActivity
import com.quavitro.conversation_ui.views.preview_link.PreviewLinkView
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Links, link previews and past messages on the chat screen, from an operator's conversation in the server's history. */
@RunWith(RobolectricTestRunner::class)
class LinksTest {
    private val host = Host()
    private lateinit var chat: ChatboxActivity
    private lateinit var list: RecyclerView
    /**
     * Pages on the local server used as link targets and as preview sources.
     */
    private val page = "http://127.0.0.1:8085/page"

    private fun activate(userId: String) {
        host.pageResults.clear()
        // A new random rule id for each activation; the rule itself is never set on the server
        // here.
        host.exec("activate", """["$userId", 700, "${UUID.randomUUID()}", {"toolbarTitle": "Chat", "welcome": "Bonjour"}]""")
        assertTrue(host.waitFor { "IAdivize activate ok" in host.pageResults })
    }

    /** The operator's messages (history JSON items, oldest first, one a second), then the chat screen showing them. */
    private fun openChatWith(vararg messages: String) {
        val userId = "links-${UUID.randomUUID()}"
        // Message i gets minutes i/60 and seconds i%60, so each one is a second apart; message 45
        // gets 10:00:45 and message 61 gets 10:01:01.
        val items = messages.mapIndexed { i, m -> """{"author": "Expert", "createdAt": "2026-01-01T10:%02d:%02d.000Z", $m}""".format(i / 60, i % 60) }
        Servers.conversation(700, userId, items.toString())
        activate(userId)
        host.exec("openChat", "[]")
        // Runs the main looper for about a second, so the plug-in can start the chat activity.
        host.waitFor(1) { false }
        chat = Robolectric.buildActivity(ChatboxActivity::class.java, shadowOf(host.activity).nextStartedActivity).setup().get()
        list = chat.findViewById(R.id.quavitro_conversation_recycler_view)!!
        assertTrue(host.waitFor { rows().isNotEmpty() })
    }

    /** Every row, laid out. */
    private fun rows(): List<View> {
        // Laying out again picks up rows bound since the last call.
        list.measure(0, 0); list.layout(0, 0, 1080, 100000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The view itself, then its descendants depth-first.
     */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * The first TextView whose text is exactly the given text; it throws if there is none.
     */
    private fun shown(text: String) = rows().flatMap { views(it) }.first { it is TextView && it.text.toString() == text } as TextView

    /**
     * Finds the row that contains a TextView with this text, then the view with the given id
     * inside that row.
     */
    private fun <T : View> inRow(text: String, id: Int): T = rows().first { row -> views(row).any { it is TextView && it.text.toString() == text } }.findViewById(id)!!

    @After
    fun logOut() = host.logOut()

    @Test
    fun linksGoToTheListenersThenOpenWithActionView() {
        // A link action template; its two %s are filled with the path and the title.
        val action = """{"__typename": "ConversationMessageAttachmentLinkAction", "url": "$page/%s", "title": "%s"}"""
        openChatWith(""""text": "See $page/text now"""", """"text": "Or visa://offers"""",
            """"attachments": [{"__typename": "LinkAttachment", "url": "$page/link", "title": "Our link"}]""",
            """"attachments": [{"__typename": "CardAttachment", "optionalTitle": "Card", "actions": [${action.format("card", "Open card")}]}]""",
            """"attachments": [{"__typename": "ProductOfferAttachment", "title": "Product", "priceText": "9 EUR", "isAvailable": true,
                "actions": [${action.format("product", "Buy")}]}]""")
        val heard = mutableListOf<Uri>()
        var claim = false
        // Records every URL it is offered and returns claim. While claim is false, the SDK goes on
        // to open the link itself.
        val listener = object : NoOpConversationListener() { override fun handleClickedUrl(uri: Uri) = claim.also { heard.add(uri) } }
        // The plug-in's own QuaviTro listener is already registered before this one is added.
        assertTrue(QuaviTroSDK.conversationController.listeners.any { it is QuaviTro })
        QuaviTroSDK.conversationController.listeners.add(listener)
        // Each linked text must carry exactly one ClickableSpan; clicking it acts like tapping the
        // link.
        val span = { t: TextView -> (t.text as Spanned).getSpans(0, t.length(), ClickableSpan::class.java).single().onClick(t) }
        val taps = listOf({ span(shown("See $page/text now")) }, { inRow<View>("See $page/text now", R.id.quavitro_message_preview_link).performClick() },
            { span(shown("Or visa://offers")) }, { shown("Our link").performClick() }, { shown("Open card").performClick() }, { shown("Buy").performClick() })
        val urls = listOf("$page/text", "$page/text", "visa://offers", "$page/link", "$page/card", "$page/product").map { Uri.parse(it) }
        // Each tap must start an ACTION_VIEW activity for the URL at the same index. Both the text
        // link and its preview open the same URL.
        taps.forEachIndexed { i, tap ->
            tap()
            val started = shadowOf(chat).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to urls[i], started.action to started.data)
        }
        // The listener must have been offered all six URLs, in tap order.
        assertEquals(urls, heard)
        claim = true
        shown("Our link").performClick()
        // Once the listener claims the link, no activity is started.
        assertNull(shadowOf(chat).nextStartedActivity)
        QuaviTroSDK.conversationController.listeners.remove(listener)
    }

    @Test
    fun aPreviewShowsThePageOrElseItsHost() {
        openChatWith(""""text": "Look: $page/offer.html"""", """"text": "Gone: $page/none.html"""")
        val title = inRow<TextView>("Look: $page/offer.html", R.id.quavitro_preview_link_title)
        val image = inRow<ImageView>("Look: $page/offer.html", R.id.quavitro_preview_link_image)
        // The preview shows the page's title and its image, checked by its first pixel being red.
        assertTrue(host.waitFor { title.text == "Visa offer" && (image.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) == Color.RED })
        assertEquals("Two red pixels", inRow<TextView>("Look: $page/offer.html", R.id.quavitro_preview_link_description).text.toString())
        val other = inRow<TextView>("Gone: $page/none.html", R.id.quavitro_preview_link_title)
        // A page that cannot be loaded falls back to its host as the title.
        assertTrue(host.waitFor { other.text == "127.0.0.1" })
        // The first preview, reused for the page that can't be had: the host alone, no description left.
        inRow<PreviewLinkView>("Look: $page/offer.html", R.id.quavitro_message_preview_link).load("$page/none.html")
        assertTrue(host.waitFor { title.text == "127.0.0.1" })
        // The reused preview must also clear the earlier description.
        assertEquals("", inRow<TextView>("Look: $page/offer.html", R.id.quavitro_preview_link_description).text.toString())
    }

    @Test
    fun pastMessagesLoadAbove() {
        // Makes 45 messages, named m0 to m44.
        openChatWith(*Array(45) { """"text": "m$it"""" })
        val texts = { rows().mapNotNull { it.findViewById<TextView>(R.id.quavitro_message_text)?.text?.toString() } }
        // Only the newest 40 (m5 to m44) are shown at first.
        assertEquals((5 until 45).map { "m$it" }, texts())
        // The top row holds the load control for older messages.
        rows().first().findViewById<View>(R.id.quavitro_load)!!.performClick()
        assertTrue(host.waitFor { texts().size == 45 })
        assertEquals((0 until 45).map { "m$it" }, texts())
        // Once every message is shown, no row offers to load more.
        assertTrue(rows().none { it.findViewById<View>(R.id.quavitro_load) != null })
    }
}
