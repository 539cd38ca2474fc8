package galtalor

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.controller.transaction.TransactionSDKControllerImpl.Companion.TRANSACTION_QUEUE_KEY
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.transaction.Transaction
import com.quavitro.conversation.sdk.type.Currency
import java.util.Date
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Transactions registered in the host app are queued until the server has them. */
@RunWith(RobolectricTestRunner::class)
class TransactionsTest {
    private val host = Host()

    @After
    fun logOut() = host.logOut()

    private fun sent(id: String) = Servers.state().getJSONArray("transactions").toString().contains("\"$id\"")

    private fun queued(id: String) = PreferencesManager.findSet(TRANSACTION_QUEUE_KEY).orEmpty().any { id in it }

    @Test
    fun aTransactionStaysQueuedUntilSentOnActivationOrOnTheNextActivityChange() {
        val (early, refused) = List(2) { UUID.randomUUID().toString() }
        host.exec("activate", """["user-transactions", 1001, "${UUID.randomUUID()}", {"toolbarTitle": "", "welcome": ""}]""")
        // Registered before the activation has finished (ACTIVATING): kept until activateSdk sends it.
        QuaviTroSDK.transactionController.register(Transaction(early, Date(), 12.5, Currency.EUR))
        assertTrue(queued(early))
        assertTrue(host.waitFor { sent(early) && !queued(early) })

        Servers.control("fail", """{"operation": "registerConcludedTransaction", "count": 1}""")
        val gelf = Servers.state().getJSONArray("gelf").length()
        QuaviTroSDK.transactionController.register(Transaction(refused, Date(), 3.0, Currency.USD))
        // The refusal is logged (and posted to the GELF sink) just before the queue is saved again.
        assertTrue(host.waitFor {
            Servers.state().getJSONArray("gelf").let { all -> (gelf until all.length()).map { all.get(it).toString() } }
                .any { "registering transaction. (injected failure)" in it && "\"projectId\":\"1001\"" in it }
        })
        assertTrue(queued(refused) && !sent(refused))
        Host() // another activity starts: an activity change
        assertTrue(host.waitFor { sent(refused) && !queued(refused) })

        // Registered one after another, each while the batch before is still sending: each reaches the server once.
        val ids = List(20) { UUID.randomUUID().toString() }
        ids.forEach { QuaviTroSDK.transactionController.register(Transaction(it, Date(), 1.0, Currency.EUR)) }
        assertTrue(host.waitFor { ids.all { sent(it) } && PreferencesManager.findSet(TRANSACTION_QUEUE_KEY).orEmpty().isEmpty() })
        host.waitFor(2) { false }
        val all = Servers.state().getJSONArray("transactions").toString()
        assertEquals(ids.map { 1 }, ids.map { all.split("\"$it\"").size - 1 })
    }
}
