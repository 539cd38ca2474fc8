/*
 * Opens and keeps one authenticated XMPP TCP connection through Smack and forwards connection and
 * reconnection events to a Listener. connect() builds the connection on a GlobalScope IO
 * coroutine, connects, logs in with the JWT as password and then turns on Smack's automatic
 * reconnection. disconnect() cancels that job and tears the connection down on another IO
 * coroutine. The connection, connectionJob and reconnecting fields are shared between these
 * coroutines and the Smack callbacks. reconnectingIn sets reconnecting and reports the first
 * trigger, and the next authenticated callback clears it and reports the reconnection as
 * succeeded.
 */
package com.quavitro.conversation.sdk.controller.conversation.xmpp

import com.quavitro.conversation.sdk.BuildConfig
import com.quavitro.conversation.sdk.utils.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.ReconnectionListener
import org.jivesoftware.smack.ReconnectionManager
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smack.xml.SmackXmlParser
import org.jivesoftware.smack.xml.xpp3.Xpp3XmlPullParserFactory
import org.jivesoftware.smackx.ping.PingManager
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager
import org.jxmpp.jid.Jid
import java.net.InetAddress
import java.security.SecureRandom
import javax.net.ssl.SSLContext

/**
 * Represents a controller for managing XMPP connectivity
 */
class XmppConnectionController(
    private val listener: Listener
) : ConnectionListener, ReconnectionListener {

    interface Listener {
        /**
         * Reports the success of the connection (tcp level)
         */
        fun onConnectionEstablished(connection: XMPPTCPConnection)

        /**
         * Reports the previous XmppConnectionController.connect call has failed
         */
        fun onConnectionFailed(throwable: Throwable)

        /**
         * Reports the authentication success
         */
        fun onConnectionAuthenticated(connection: XMPPTCPConnection)

        /**
         * Reports the connection termination
         */
        fun onConnectionClosed(throwable: Throwable?)

        /**
         * Reports that the automatic reconnection attempts have terminated with success
         */
        fun onReconnectionSucceeded(connection: XMPPConnection)

        /**
         * Reports that the automatic reconnection attempts failed
         */
        fun onReconnectionFailed(throwable: Throwable)

        /**
         * Reports that the automatic reconnection attempts are pending
         */
        fun onReconnectionTriggered()
    }

    /**
     * Set inside the connect coroutine once openConnection returns; while it is non-null,
     * connect() only logs and returns.
     */
    private var connection: XMPPTCPConnection? = null
    private var connectionJob: Job? = null
    /**
     * True from the first reconnectingIn of a round until the next authenticated callback, so the
     * triggered and succeeded events fire once per round.
     */
    private var reconnecting = false

    /**
     * Initiate the XMPP connection (tcp + authentication)
     *
     * @param jid The JID to login to
     * @param jwt The JWT to authenticate with
     */
    fun connect(jid: Jid, jwt: String) {
        if (connection != null) {
            Logger.log(Logger.Level.VERBOSE, "Already connected to XMPP")
        } else {
            // Connecting and logging in block, so they run on the IO dispatcher; the caller
            // returns at once and learns the outcome through the Listener.
            connectionJob = GlobalScope.launch(Dispatchers.IO) {
                try {
                    connection = openConnection(jid, jwt)

                    connection?.let {
                        // Reconnection is enabled only after both connect() and login() succeed,
                        // so a failure in either leaves nothing for Smack to retry.
                        it.connect()
                        it.login()
                        enableAutomaticReconnection(it)
                    }
                } catch (e: Exception) {
                    // The failed connection is closed and dropped, so a later connect() opens a
                    // fresh one.
                    connection?.run {
                        // The listener is removed before disconnect(), so closing the failed
                        // connection does not also report onConnectionClosed next to
                        // onConnectionFailed.
                        removeConnectionListener(this@XmppConnectionController)
                        disconnect()
                    }
                    connection = null
                    // Failures are switched to the main thread; the Smack callbacks below call the
                    // Listener without switching threads.
                    withContext(Dispatchers.Main) {
                        listener.onConnectionFailed(e)
                    }
                }
            }
        }
    }

    /**
     * Terminates any active connection and disables automatic reconnection control
     */
    fun disconnect() {
        // Cancelling marks the job inactive at once, so isConnecting turns false before the
        // teardown below runs.
        connectionJob?.cancel()

        GlobalScope.launch(Dispatchers.IO) {
            try {
                connection?.let {
                    // Reconnection is disabled before disconnecting, so Smack does not try to
                    // restore a connection closed on purpose.
                    disableAutomaticReconnection(it)
                    it.disconnect()
                    it.removeConnectionListener(this@XmppConnectionController)
                } ?: Logger.log(Logger.Level.VERBOSE, "Already disconnected from XMPP")
            } catch (e: Exception) {
                Logger.log(Logger.Level.ERROR, "Error during XMPP disconnection " + e.message)
            }

            // Cleared even when the teardown threw, so the next connect() builds a new connection.
            connection = null
        }
    }

    /**
     * True only while a connection exists and has completed login.
     */
    val isConnected: Boolean
        get() = connection?.isAuthenticated ?: false

    /**
     * Follows the connect coroutine rather than Smack's state; after a successful login the job
     * ends, so this is false while isConnected is true.
     */
    val isConnecting: Boolean
        get() = connectionJob?.isActive ?: false

    private fun openConnection(
        jid: Jid,
        jwt: String
    ): XMPPTCPConnection {
        // Sets Smack's global XML parser factory each time, before the connection is built.
        SmackXmlParser.setXmlPullParserFactory(Xpp3XmlPullParserFactory())

        // Null key and trust managers make the context use the platform defaults, with the TLSv1.2
        // protocol.
        val sslContext = SSLContext.getInstance("TLSv1.2").apply {
            init(null, null, SecureRandom())
        }

        // Domain and username come from the JID, while the host and port come from BuildConfig, so
        // the server contacted need not match the JID domain.
        val connConfig = XMPPTCPConnectionConfiguration.builder()
            .setXmppDomain(jid.domain.toString())
            .setHostAddress(InetAddress.getByName(BuildConfig.QUAVITRO_XMPP_HOST))
            .setUsernameAndPassword(jid.localpartOrNull, jwt)
            .setPort(BuildConfig.QUAVITRO_XMPP_PORT)
            .setHostnameVerifier(BrowserCompatHostnameVerifier())
            .setSslContextFactory { sslContext }
            .setSendPresence(true)
            .build()

        return XMPPTCPConnection(connConfig).apply {
            // Registered before connect(), so this controller receives the connected callback.
            addConnectionListener(this@XmppConnectionController)
            // 60 secs ping interval
            PingManager.getInstanceFor(this@apply).pingInterval = 60
            // Every received message that asks for a delivery receipt is answered automatically.
            DeliveryReceiptManager.getInstanceFor(this@apply).autoReceiptMode =
                DeliveryReceiptManager.AutoReceiptMode.always
            // Every incoming presence subscription request is accepted.
            Roster.getInstanceFor(this@apply).subscriptionMode = Roster.SubscriptionMode.accept_all
        }
    }

    private fun enableAutomaticReconnection(connection: XMPPTCPConnection) {
        ReconnectionManager.getInstanceFor(connection).apply {
            enableAutomaticReconnection()
            setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY)
            // Registers this controller for reconnectingIn and reconnectionFailed, which drive the
            // reconnecting flag.
            addReconnectionListener(this@XmppConnectionController)
        }
    }

    private fun disableAutomaticReconnection(connection: XMPPTCPConnection) {
        ReconnectionManager.getInstanceFor(connection).apply {
            disableAutomaticReconnection()
            removeReconnectionListener(this@XmppConnectionController)
        }
    }

    // region ConnectionListener

    override fun connected(conn: XMPPConnection) {
        // The cast holds because this controller is registered only on XMPPTCPConnection instances
        // in openConnection.
        listener.onConnectionEstablished(conn as XMPPTCPConnection)
    }

    override fun authenticated(conn: XMPPConnection, resumed: Boolean) {
        // After a reconnection round, the Listener sees onReconnectionSucceeded before
        // onConnectionAuthenticated.
        if (reconnecting) {
            reconnecting = false

            connection?.let { listener.onReconnectionSucceeded(it) }
        }

        listener.onConnectionAuthenticated(conn as XMPPTCPConnection)
    }

    override fun connectionClosed() {
        listener.onConnectionClosed(null)
    }

    /**
     * An error close passes its exception, while connectionClosed above passes null.
     */
    override fun connectionClosedOnError(e: Exception) {
        listener.onConnectionClosed(e)
    }

    // endregion ConnectionListener

    // region ReconnectionListener

    override fun reconnectingIn(seconds: Int) {
        // Smack may call this several times per round, so only the first call triggers
        // onReconnectionTriggered.
        if (reconnecting == false) {
            listener.onReconnectionTriggered()
        }

        reconnecting = true
    }

    override fun reconnectionFailed(e: Exception) {
        // reconnecting stays true here, so a later successful authentication still reports
        // onReconnectionSucceeded.
        listener.onReconnectionFailed(e)
    }

    // endregion ReconnectionListener
}
