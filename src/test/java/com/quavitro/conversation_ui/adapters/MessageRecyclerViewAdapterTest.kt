/*
 * Renders four message kinds in a real RecyclerView under Robolectric. It checks which view holder
 * class each row gets and the texts that row shows. The adapter gets its messages through
 * setMessages. The list is then measured and laid out by hand so that every row is bound before
 * the rows are read.
 */
package com.quavitro.conversation_ui.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.johnpaul.visaplatinumbusiness.MainActivity
import galtalor.texts
import com.quavitro.conversation_ui.models.Language
import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageKind
import com.quavitro.conversation_ui.models.MessageState
import com.quavitro.conversation_ui.models.MessagesConfiguration
import com.quavitro.conversation_ui.models.Sender
import com.quavitro.conversation_ui.models.SenderAlignment
import com.quavitro.conversation_ui.models.Translation
import com.quavitro.conversation_ui.viewholders.MessageListeners
import java.lang.reflect.Proxy
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The message list on its own, with the kinds the SDK never creates, and its typing indicator. */
@RunWith(RobolectricTestRunner::class)
class MessageRecyclerViewAdapterTest {
    @Test
    fun showsSnoozeTransferAndTranslatedMessages() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A reflection proxy implements every MessageListeners method as a no-op that returns
        // null, so no listener behaviour is exercised here.
        val listeners = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MessageListeners::class.java)) { _, _, _ -> null } as MessageListeners
        val operator = Sender("op", "Anna", null, SenderAlignment.LEFT)
        val kinds = listOf(
            MessageKind.SnoozeMessage("Anna"),
            MessageKind.TransferMessage("Anna", "holidays"),
            MessageKind.TranslatedMessage(Translation("Bonjour", "Hello", Language("fr"), Language("en"))),
            MessageKind.TypingIndicatorMessage(null, true)
        )
        val adapter = MessageRecyclerViewAdapter(mutableListOf(), 1080, listeners, MessagesConfiguration("me"))
        // Ids run m0 to m3 and timestamps are i hours apart, so the third message is at 7,200,000
        // ms; all four share one sender and are RECEIVED.
        adapter.setMessages(kinds.mapIndexed { i, kind -> Message("m$i", operator, Date(i * 3600_000L), kind, MessageState.RECEIVED) })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        // measure(0, 0) is UNSPECIFIED in both directions, and the 100000-pixel height lets the
        // layout manager attach every row, so childCount covers all four messages.
        list.measure(0, 0); list.layout(0, 0, 1080, 100000)
        // Each attached row becomes its holder's simple class name paired with texts() of its
        // view, in layout order.
        val rows = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)).javaClass.simpleName to texts(list.getChildAt(it)) }
        // The translated row is expected to prefix each text with its upper-cased language code,
        // and the typing indicator to show no text at all.
        assertEquals(listOf(
            "SnoozeMessageViewHolder" to listOf("Anna will get back to you shortly."),
            "TransferMessageViewHolder" to listOf("Anna transferred the conversation to another advisor.", "Reason: holidays"),
            "TranslatedMessageViewHolder" to listOf("FR - Bonjour", "EN - Hello"),
            "TypingIndicatorMessageViewHolder" to emptyList()), rows)
    }
}
