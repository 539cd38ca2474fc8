/*
 * Turns system connectivity broadcasts into bus events that carry a connected flag.
 */
package com.quavitro.conversation.sdk.utils.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.quavitro.conversation.sdk.utils.bus.postEvent

internal class NetworkUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Reports disconnected both when there is no active network and when one exists but is not
        // connected.
        postEvent(NetworkConnectionStateUpdateEvent(activeNetwork != null && activeNetwork.isConnected))
    }
}
