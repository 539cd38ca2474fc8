/*
 * Feeds simulated network changes and real XMPP session events into the SDK, and watches the
 * status reported by ConnectionStatusObserver. network() sets Robolectric's active NetworkInfo and
 * sends the connectivity broadcast. activate() goes through the plug-in. The server's conversation
 * control makes activation log in to XMPP, and ejabberd's kick_user drops that session.
 * historyLoads counts history requests for this test's rule, to show that reconnecting also
 * reloads the history.
 */
package galtalor

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager.Preferences
import com.quavitro.conversation.sdk.model.xmpp.connection.ConnectionStatusObserver
import com.quavitro.conversation.sdk.model.xmpp.connection.ConnectionStatusObserver.Status
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Network and XMPP connection states reach ConnectionStatusObserver; a dropped XMPP session comes back. */
@RunWith(RobolectricTestRunner::class)
class ConnectivityTest {
    private val host = Host()
    /**
     * A random rule id for each instance, so historyLoads counts only this test's requests.
     */
    private val ruleId = UUID.randomUUID().toString()

    @After
    fun logOut() = host.logOut()

    private fun network(connected: Boolean) {
        val context = host.activity.application
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        // A Wi-Fi NetworkInfo that is either connected or disconnected. It becomes the active
        // network before CONNECTIVITY_ACTION is broadcast.
        val info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state)
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(info)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun activate() {
        // Clearing pageResults first keeps the earlier activation's success string from satisfying
        // the wait.
        host.pageResults.clear()
        host.exec("activate", """["user-connectivity", 1004, "$ruleId", {"toolbarTitle": "", "welcome": ""}]""")
        assertTrue(host.waitFor { "IAdivize activate ok" in host.pageResults })
    }

    /**
     * Counts the recorded visitorMessagesFromTargetingRule requests whose JSON mentions this
     * test's ruleId.
     */
    private fun historyLoads() = Servers.state().getJSONArray("requests").let { all ->
        (0 until all.length()).map { all.getJSONObject(it) }
            .count { it.getString("operationName") == "visitorMessagesFromTargetingRule" && ruleId in it.toString() }
    }

    @Test
    fun networkAndXmppStatesAreReportedAndADroppedConnectionReconnectsAndReloadsHistory() {
        network(false)
        assertTrue(host.waitFor { ConnectionStatusObserver.getStatus() == Status.DISCONNECTED })
        network(true)
        // With the network back but no activation yet, the status stops at CONNECTING.
        assertTrue(host.waitFor { ConnectionStatusObserver.getStatus() == Status.CONNECTING })
        activate()
        val vuid = PreferencesManager.find(Preferences.visitorVuid, "")
        // Logging out keeps the stored vuid, so the server can attach a conversation to it before
        // the second activation.
        host.exec("logout", "[]")
        assertTrue(host.waitFor { QuaviTroSDK.activationStatus == QuaviTroSDK.ActivationStatus.INITIALIZED })
        val jid = Servers.control("conversation", """{"vuid": "$vuid", "projectId": 1004}""").getString("jid")
        // The visitor comes back with an ongoing conversation: activation logs in to XMPP.
        activate()
        assertTrue(host.waitFor { ConnectionStatusObserver.getStatus() == Status.CONNECTED })
        val loads = historyLoads()
        // The jid is split at '@' into the user and host arguments that kick_user needs.
        Servers.ejabberd("kick_user", """{"user": "${jid.substringBefore('@')}", "host": "${jid.substringAfter('@')}"}""")
        assertTrue(host.waitFor { ConnectionStatusObserver.getStatus() == Status.CONNECTING })
        // Up to 40 seconds for the SDK to reconnect and make more history requests than before the
        // kick.
        assertTrue(host.waitFor(40) { ConnectionStatusObserver.getStatus() == Status.CONNECTED && historyLoads() > loads })
    }
}
