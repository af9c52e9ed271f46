package com.alberia.imoviedata.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Registered by BaseActivity for CONNECTIVITY_ACTION; tells the callback whether the device is
 * connected after each change.
 */
class NetworkMonitor(private val callback: Callback) : BroadcastReceiver() {

    interface Callback {
        fun onNetworkAvailable()
        fun onNetworkUnavailable()
    }

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (manager.activeNetworkInfo?.isConnected == true) {
            callback.onNetworkAvailable()
        } else {
            callback.onNetworkUnavailable()
        }
    }
}
