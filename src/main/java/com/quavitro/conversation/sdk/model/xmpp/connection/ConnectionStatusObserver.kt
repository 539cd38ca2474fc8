/*
 * Tracks network and XMPP connectivity and republishes them as one status on the event bus. The
 * network flag is first read from ConnectivityManager and later updated by NetworkUpdateReceiver
 * events. The XMPP flag comes from XmppConnectionStateUpdateEvent. Each update posts a
 * ConnectionStatusUpdateEvent carrying getStatus(). Call initConnectionStatusObserver before
 * isConnectedToWifi, which reads the lateinit connectivityManager.
 */
package com.quavitro.conversation.sdk.model.xmpp.connection

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.quavitro.conversation.sdk.model.xmpp.connection.events.ConnectionStatusUpdateEvent
import com.quavitro.conversation.sdk.model.xmpp.connection.events.XmppConnectionStateUpdateEvent
import com.quavitro.conversation.sdk.utils.bus.postEvent
import com.quavitro.conversation.sdk.utils.bus.registerEventBus
import com.quavitro.conversation.sdk.utils.bus.unregisterEventBus
import com.quavitro.conversation.sdk.utils.network.NetworkConnectionStateUpdateEvent
import com.quavitro.conversation.sdk.utils.network.NetworkUpdateReceiver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal object ConnectionStatusObserver {

    private var xmppConnected = false
    private var networkConnected = false
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Registration runs once, on first access of the object, so events can arrive before init.
     * Nothing here registers again after release.
     */
    init {
        registerEventBus()
    }

    fun initConnectionStatusObserver(context: Context) {
        init(context)
    }

    private fun init(context: Context) {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
        // The receiver reports later changes; the value read just above covers the state before
        // the first broadcast.
        context.registerReceiver(NetworkUpdateReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun release() {
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectionStateUpdate(event: NetworkConnectionStateUpdateEvent) {
        networkConnected = event.connected
        notifyConnectionStatusUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onXmppConnectionStateUpdateEvent(event: XmppConnectionStateUpdateEvent) {
        xmppConnected = event.connected
        // A manual connect or disconnect still updates the flag but posts no status event.
        if (!event.fromManualAction) {
            notifyConnectionStatusUpdate()
        }
    }

    private fun notifyConnectionStatusUpdate() {
        postEvent(ConnectionStatusUpdateEvent(getStatus()))
    }

    /**
     * XMPP takes precedence. With xmppConnected true, the status is CONNECTED even if
     * networkConnected is false. Network alone gives CONNECTING.
     */
    fun getStatus(): Status =
        if (xmppConnected) {
            Status.CONNECTED
        } else if (networkConnected) {
            Status.CONNECTING
        } else {
            Status.DISCONNECTED
        }

    fun isConnectedToNetwork() = networkConnected

    fun isConnectedToXmpp() = xmppConnected

    /**
     * Returns true only when the cached network flag is set and the active network's type is WIFI.
     * It returns false when there is no active network info.
     */
    fun isConnectedToWifi(): Boolean {
        if (networkConnected) {
            connectivityManager.activeNetworkInfo?.apply {
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return true
                }
            }
        }
        return false
    }

    enum class Status {

        DISCONNECTED, CONNECTING, CONNECTED
    }
}
