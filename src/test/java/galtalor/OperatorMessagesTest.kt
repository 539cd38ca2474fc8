/*
 * Drives the chat screen of an activated visitor under Robolectric. Each test opens a conversation
 * the servers already hold, posts an operator payload through the servers' control call, then lays
 * out the message list and reads the newest row's view holder class and texts. activate and
 * openConversation must run before lastRow or show, because chat is lateinit and only openChat
 * sets it. The proactive scenario test instead hooks a proxy callback into the SDK's controller to
 * record the message kinds at each step, and logOut runs after every test.
 */
package galtalor

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager.Preferences
import com.quavitro.conversation.sdk.model.xmpp.connection.ConnectionStatusObserver
import com.quavitro.conversation.sdk.view.conversation.ChatboxActivity
import com.quavitro.conversation.sdk.controller.chatbox.ChatboxFragmentCallback
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Operator messages of every kind, posted by the server into the visitor's room, as the chat screen shows them. */
@RunWith(RobolectricTestRunner::class)
class OperatorMessagesTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own host, page
     * results and opened screen.
     */
    private val host = Host()
    /**
     * Set only by openChat, so calling lastRow or reading chat before a conversation is opened
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var chat: ChatboxActivity
    /**
     * This is a getter, not a stored value, so each read looks up the preferences again and
     * follows the current activation; with nothing stored, find gives the default passed here.
     */
    private val vuid get() = PreferencesManager.find(Preferences.visitorVuid, "")

    private fun activate(userId: String) {
        // Cleared first so the wait below can only match this activation's result, not one left
        // over from an earlier call.
        host.pageResults.clear()
        // The JSON array holds the user id, project 9, a fresh random rule id and the screen
        // options; openConversation later looks for the welcome text given here.
        host.exec("activate", """["$userId", 9, "${UUID.randomUUID()}", {"toolbarTitle": "Chat", "welcome": "Bonjour"}]""")
        assertTrue(host.waitFor { "IAdivize activate ok" in host.pageResults })
    }

    /** A conversation the operator holds with this visitor, found at activation; then the chat screen. */
    private fun openConversation() {
        // A unique user id per call keeps each test's conversation apart on the shared servers.
        val userId = "kinds-${UUID.randomUUID()}"
        // Must come before activate, so the conversation for project 9 and this user already
        // exists when the SDK looks for it.
        Servers.conversation(9, userId)
        activate(userId)
        // The chat screen is opened only after the XMPP connection is up, so every later step runs
        // against a connected session.
        assertTrue(host.waitFor { ConnectionStatusObserver.isConnectedToXmpp() })
        openChat()
        // Seeing the welcome text in the newest row shows the list has loaded, so show's
        // newest-row checks start from a known state.
        assertTrue(host.waitFor { "Bonjour" in lastRow().second })
    }

    private fun openChat() {
        // The !! turns a null result from openChat into an immediate NullPointerException instead
        // of a later failure.
        chat = host.openChat()!!.get()
    }

    /**
     * Runs after every test, including failed ones, so each test ends by logging the visitor out.
     */
    @After
    fun logOut() = host.logOut()

    /** The last row: its holder and the texts it shows. */
    private fun lastRow(): Pair<String, List<String>> {
        val list = chat.findViewById<RecyclerView>(R.id.quavitro_conversation_recycler_view)
        // An explicit measure and a layout 1080 wide and 100000 tall make the RecyclerView bind
        // its rows before they are read; the tall bound lets the rows fit, so the last child is
        // the newest row.
        list.measure(0, 0); list.layout(0, 0, 1080, 100000)
        // With no rows, getChildAt(-1) gives null, and this returns an empty holder name and no
        // texts, so the waits keep polling instead of throwing.
        val row = list.getChildAt(list.childCount - 1) ?: return "" to emptyList()
        // The holder is identified by its class's simple name, such as "TextMessageViewHolder",
        // which is what show and the tests compare against.
        return list.getChildViewHolder(row).javaClass.simpleName to texts(row)
    }

    /** Posts an operator payload and waits for the row it makes, the newest one. */
    private fun show(xml: String, holder: String, vararg shown: String) {
        // The payload is pasted raw into a JSON string, so it must not contain double quotes;
        // every payload here uses single quotes for its attributes.
        Servers.control("operator", """{"vuid": "$vuid", "xml": "$xml"}""")
        // The holder and every expected text must match the same newest row; when no texts are
        // given, as for the image file, only the holder is checked.
        val ok = host.waitFor { lastRow().first == holder && lastRow().second.containsAll(shown.toList()) }
        // The failure message carries the expected holder and the row actually seen.
        assertTrue("$holder ${lastRow()}", ok)
    }

    @Test
    fun cardsLinksAndOffers() {
        openConversation()
        // A card with an image and one link action goes to the generic card holder, and its action
        // title "Open" is shown as text.
        show("<event xmlns='http://quavitro.com/protocol/events#card_sent'><card xmlns='http://quavitro.com/protocol/card'><title>Card title</title><text>Card text</text><style>default</style><image xmlns='http://quavitro.com/protocol/card_image'><url>http://127.0.0.1:8085/page/p.png</url><description>pic</description></image><actions xmlns='http://quavitro.com/protocol/actions'><action xmlns='http://quavitro.com/protocol/action#link'><title>Open</title><url>http://127.0.0.1:8085/page/a</url></action></actions></card></event>", "GenericCardMessageViewHolder", "Card title", "Card text", "Open")
        // Two cards in one bundle event make a single row whose texts include both card titles.
        show("<event xmlns='http://quavitro.com/protocol/events#card_bundle_sent'><card xmlns='http://quavitro.com/protocol/card'><title>B1</title><text>t1</text><style>default</style></card><card xmlns='http://quavitro.com/protocol/card'><title>B2</title><text>t2</text><style>default</style></card></event>", "BundleMessageViewHolder", "B1", "B2")
        show("<event xmlns='http://quavitro.com/protocol/events#link_sent'><link xmlns='http://quavitro.com/protocol/link'><name>Our site</name><url>http://127.0.0.1:8085/page/a</url></link></event>", "LinkSentMessageViewHolder", "Our site")
        // An offer reuses the generic card holder and shows its name and description.
        show("<event xmlns='http://quavitro.com/protocol/events#offer_sent'><offer xmlns='http://quavitro.com/protocol/offer'><image>http://127.0.0.1:8085/page/p.png</image><name>Offer</name><description>Offer text</description><url>http://127.0.0.1:8085/page/o</url></offer></event>", "GenericCardMessageViewHolder", "Offer", "Offer text")
    }

    /** Payloads with blanks between their elements, and an automatic message whose participant has no jid. */
    @Test
    fun spacedPayloads() {
        openConversation()
        // The same kinds as the compact payloads, but with blanks between the elements; each one
        // is expected to reach the same holder as its compact form.
        show("<event xmlns='http://quavitro.com/protocol/events#link_sent'> <link xmlns='http://quavitro.com/protocol/link'> <name>Spaced site</name> <url>http://127.0.0.1:8085/page/a</url> </link> </event>", "LinkSentMessageViewHolder", "Spaced site")
        show("<event xmlns='http://quavitro.com/protocol/events#offer_sent'> <offer xmlns='http://quavitro.com/protocol/offer'> <image>http://127.0.0.1:8085/page/p.png</image> <name>Spaced offer</name> <description>Its text</description> <url>http://127.0.0.1:8085/page/o</url> </offer> </event>", "GenericCardMessageViewHolder", "Spaced offer", "Its text")
        show("<event xmlns='http://quavitro.com/protocol/events#card_sent'> <card xmlns='http://quavitro.com/protocol/card'> <title>Spaced card</title> <text>Card text</text> <style>default</style> <image xmlns='http://quavitro.com/protocol/card_image'> <url>http://127.0.0.1:8085/page/p.png</url> <description>pic</description> </image> <actions xmlns='http://quavitro.com/protocol/actions'> <action xmlns='http://quavitro.com/protocol/action#link'> <title>Go</title> <url>http://127.0.0.1:8085/page/a</url> </action> </actions> </card> </event>", "GenericCardMessageViewHolder", "Spaced card", "Go")
        show("<event xmlns='http://quavitro.com/protocol/events#file_sent'> <file xmlns='http://quavitro.com/protocol/file'> <filename>spaced.pdf</filename> <mime-type>application/pdf</mime-type> <url>http://127.0.0.1:8085/page/doc.pdf</url> </file> </event>", "FileMessageViewHolder", "spaced.pdf")
        show("<event xmlns='http://quavitro.com/protocol/events#quick_replies_sent'> <quick-replies xmlns='http://quavitro.com/protocol/quick_replies'> <message>Pick</message> <choices xmlns='http://quavitro.com/protocol/choices'> <choice>Left</choice> <choice>Right</choice> </choices> </quick-replies> </event>", "QuickReplyMessageViewHolder", "Pick", "Left", "Right")
        // The participant element has no jid attribute, and the row is still expected to be a
        // system message.
        show("<event xmlns='http://quavitro.com/protocol/events#automatic_message_sent'> <sent-as> <participant xmlns='http://quavitro.com/protocol/participant'/> </sent-as> <body>Auto, no jid</body> </event>", "SystemMessageViewHolder", "Auto, no jid")
    }

    /** In a room turned semi-anonymous, another participant's subscribe and unsubscribe come without a jid: the visitor's session goes on. */
    @Test
    fun anotherParticipantsSubscriptionWithoutAJid() {
        openConversation()
        // The room JID is the conversation id the servers recorded for this visitor, joined to the
        // MUC service host.
        val room = Servers.state().getJSONObject("visitors").getJSONObject(vuid).getString("conversation") + "@muc.chat-service.example"
        // Counts the occurrences of "visitorMessages" in the request log: splitting gives one more
        // piece than there are matches, so two loads give three pieces.
        val loads = { Servers.state().getJSONArray("requests").toString().split("visitorMessages").size }
        // Taken after the conversation is open, so only loads caused by the room events below can
        // change the count.
        val before = loads()
        // The room option is changed first, so the subscribe and unsubscribe below happen in a
        // room that is already anonymous.
        Servers.ejabberd("change_room_option", """{"name": "${room.substringBefore('@')}", "service": "muc.chat-service.example", "option": "anonymous", "value": "true"}""")
        // Fields shared by both calls; they are spliced into each request body inside its braces.
        val other = """"user": "other@chat-service.example", "room": "$room""""
        Servers.ejabberd("subscribe_room", """{$other, "nick": "Other", "nodes": "urn:xmpp:mucsub:nodes:messages,urn:xmpp:mucsub:nodes:subscribers"}""")
        Servers.ejabberd("unsubscribe_room", """{$other}""")
        // A plain body with no xml, used to check that the session still receives operator
        // messages after the room events.
        Servers.control("operator", """{"vuid": "$vuid", "body": "Still here"}""")
        assertTrue(host.waitFor { "Still here" in lastRow().second })
        // An unchanged count means the room events did not make the SDK load the visitor's
        // messages again.
        assertEquals(before, loads())
    }

    @Test
    fun productOffers() {
        openConversation()
        // Both the regular price and the offer price are expected in the row, and status
        // "available" is expected to show as "In stock".
        show("<event xmlns='http://quavitro.com/protocol/events#product_offer_sent'><product-offer xmlns='http://quavitro.com/protocol/product_offer'><name>Shoes</name><price>100 EUR</price><offer-price>80 EUR</offer-price><description>Red shoes</description><availability status='available'/></product-offer></event>", "ProductOfferMessageViewHolder", "Shoes", "80 EUR", "100 EUR", "In stock", "Red shoes")
        // Two product offers share one bundle row, and "unavailable" is expected to show as "Out
        // of stock".
        show("<event xmlns='http://quavitro.com/protocol/events#product_offer_bundle_sent'><product-offer xmlns='http://quavitro.com/protocol/product_offer'><name>P1</name><price>1 EUR</price><availability status='available'/></product-offer><product-offer xmlns='http://quavitro.com/protocol/product_offer'><name>P2</name><price>2 EUR</price><availability status='unavailable'/></product-offer></event>", "BundleMessageViewHolder", "P1", "In stock", "P2", "Out of stock")
    }

    @Test
    fun filesAndImages() {
        openConversation()
        // A PDF file event is shown by the file holder with its file name.
        show("<event xmlns='http://quavitro.com/protocol/events#file_sent'><file xmlns='http://quavitro.com/protocol/file'><filename>doc.pdf</filename><mime-type>application/pdf</mime-type><url>http://127.0.0.1:8085/page/doc.pdf</url></file></event>", "FileMessageViewHolder", "doc.pdf")
        // The same event with a PNG mime type goes to the image holder; no texts are given, so
        // only the holder is checked.
        show("<event xmlns='http://quavitro.com/protocol/events#file_sent'><file xmlns='http://quavitro.com/protocol/file'><filename>pic.png</filename><mime-type>image/png</mime-type><url>http://127.0.0.1:8085/page/pic.png</url></file></event>", "ImageMessageViewHolder")
    }

    @Test
    fun aQuickReplyChoiceIsSentAsTheVisitorsText() {
        openConversation()
        show("<event xmlns='http://quavitro.com/protocol/events#quick_replies_sent'><quick-replies xmlns='http://quavitro.com/protocol/quick_replies'><message>Pick one</message><choices xmlns='http://quavitro.com/protocol/choices'><choice>Yes</choice><choice>No</choice></choices></quick-replies></event>", "QuickReplyMessageViewHolder", "Pick one", "Yes", "No")
        val list = chat.findViewById<RecyclerView>(R.id.quavitro_conversation_recycler_view)
        // The choices container of the newest row, which show has just confirmed is the
        // quick-reply row.
        val choices = list.getChildAt(list.childCount - 1).findViewById<ViewGroup>(R.id.quavitro_message_quick_reply_choices_parent)
        // Clicks the first choice, "Yes".
        choices.getChildAt(0).performClick()
        // The chosen text comes back as the visitor's own text row.
        assertTrue(host.waitFor { lastRow().let { it.first == "TextMessageViewHolder" && "Yes" in it.second } })
        // The servers' conversation record must also hold the choice, checked by its JSON text.
        assertTrue(host.waitFor { Servers.state().getJSONObject("conversations").toString().contains("\"text\":\"Yes\"") })
    }

    @Test
    fun automaticAndNoOperatorMessages() {
        openConversation()
        // This participant has a jid, unlike the one in spacedPayloads; both cases are expected as
        // system messages.
        show("<event xmlns='http://quavitro.com/protocol/events#automatic_message_sent'><sent-as><participant xmlns='http://quavitro.com/protocol/participant' jid='bot@chat-service.example'/></sent-as><body>Auto hello</body></event>", "SystemMessageViewHolder", "Auto hello")
        // Sent through the servers' "no-operator" control rather than as an operator payload.
        Servers.control("no-operator", """{"vuid": "$vuid"}""")
        // Read from the activity's resources, so the check follows the screen's own string rather
        // than a fixed text.
        val text = chat.getString(R.string.quavitro_conversation_operator_not_found)
        assertTrue(host.waitFor { text in lastRow().second })
    }

    @Test
    fun aProactiveScenarioShowsTheTypingIndicator() {
        // A fresh rule id keeps this scenario apart from the rules held by other tests.
        val ruleId = UUID.randomUUID()
        // Project 19 holds this rule with two proactive messages to play.
        Servers.control("rule", """{"projectId": 19, "ruleId": "$ruleId", "proactive": ["Hi!", "Need help?"]}""")
        host.exec("activate", """["kinds-${UUID.randomUUID()}", 19, "$ruleId", {"toolbarTitle": "Chat", "welcome": "Bonjour"}]""")
        // Waits with a longer limit (20) for the page call whose URL ends in "Updated(true)"
        // before the chat screen is opened.
        assertTrue(host.waitFor(20) { host.lastLoadedUrl!!.endsWith("Updated(true)") })
        // The scenario plays while the screen opens: what the list is given at each step.
        val steps = mutableListOf<List<String>>()
        // A dynamic proxy implements ChatboxFragmentCallback, returns null from every call and, on
        // each localProactiveMessageReceived, records the kinds of the controller's messages; it
        // is added before openChat so the first step is caught.
        QuaviTroSDK.conversationControllerImpl.chatboxFragmentCallbacks.add(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChatboxFragmentCallback::class.java)) { _, method, _ ->
            if (method.name == "localProactiveMessageReceived") steps.add(QuaviTroSDK.conversationControllerImpl.messages.map { it.messageKind.javaClass.simpleName })
            null
        } as ChatboxFragmentCallback)
        openChat()
        assertTrue(host.waitFor { texts(chat.findViewById(R.id.quavitro_conversation_recycler_view)).containsAll(listOf("Hi!", "Need help?")) })
        // At the first proactive message the list holds that text plus a typing indicator; at the
        // second, the indicator has been replaced by the second text.
        assertEquals(listOf(listOf("Text", "TypingIndicatorMessage"), listOf("Text", "Text")), steps)
    }
}
