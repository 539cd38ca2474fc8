/*
 * Activates with simple authentication, makes the servers expire the visitor's token, then
 * registers a transaction. In the requests recorded after that point, it expects the refused
 * request, a new authentication and the retried request, in that order. requests reads the log
 * from a given index, which leaves out entries from earlier tests and from the activation. The
 * final check compares the stored JWTs to show that a new token was saved.
 */
package galtalor

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.model.QuaviTroSDKCallback
import com.quavitro.conversation.sdk.model.auth.AuthenticationOption
import com.quavitro.conversation.sdk.model.auth.JWT
import com.quavitro.conversation.sdk.model.gdpr.GDPROption
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager.Preferences
import com.quavitro.conversation.sdk.model.transaction.Transaction
import com.quavitro.conversation.sdk.type.Currency
import java.util.Date
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A request refused with error code 1000 (expired token) authenticates again and is retried once. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    private val host = Host()

    @After
    fun logOut() = host.logOut()

    private fun requests(from: Int) = Servers.state().getJSONArray("requests").let { all ->
        (from until all.length()).map { all.getJSONObject(it) }
    }

    @Test
    fun anExpiredTokenIsRefreshedWithTheStoredOptionAndTheRequestRetried() {
        // The index where this test's entries start in the shared request log.
        val start = Servers.state().getJSONArray("requests").length()
        var activated = false
        QuaviTroSDK.activate(1003, AuthenticationOption.Simple("user-refresh"), GDPROption.Disabled(), object : QuaviTroSDKCallback {
            override fun onSuccess() { activated = true }
            override fun onFailure(error: Throwable) {}
        })
        // The activation's own background request is answered before the token expires.
        assertTrue(host.waitFor { activated && requests(start).any { it.getString("operationName") == "ongoingConversation" } })
        val oldToken = PreferencesManager.find(Preferences.visitorJwtToken, "")
        // The stand-in signs the same claims within a second: a new token needs a later "iat".
        assertTrue(host.waitFor { System.currentTimeMillis() / 1000 > JWT(oldToken).payload.iat })
        // Taken after the wait, so only the transaction and the refresh it causes are counted from
        // here on.
        val from = Servers.state().getJSONArray("requests").length()
        Servers.control("expire", """{"vuid": "${PreferencesManager.find(Preferences.visitorVuid, "")}"}""")
        val id = UUID.randomUUID().toString()
        QuaviTroSDK.transactionController.register(Transaction(id, Date(), 9.99, Currency.EUR))
        assertTrue(host.waitFor { Servers.state().getJSONArray("transactions").toString().contains(id) })
        // Keeps the requests carrying the transaction id or the user id: the first transaction
        // attempt, the re-authentication that names the user, and the retry.
        val mine = requests(from).map { it.toString() }.filter { id in it || "user-refresh" in it }
        assertEquals(3, mine.size)
        // mine[1] must carry project 1003, the project given at activation, which shows the
        // re-authentication reused the stored option.
        assertTrue(mine.toString(), "registerConcludedTransaction" in mine[0] && "\"projectId\":1003" in mine[1] && id in mine[2])
        assertNotEquals(oldToken, PreferencesManager.find(Preferences.visitorJwtToken, ""))
    }
}
