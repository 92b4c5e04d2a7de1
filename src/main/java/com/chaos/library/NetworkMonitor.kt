package com.chaos.library

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/** Tells the listener when connectivity changes. */
class NetworkMonitor {

    private var receiver: BroadcastReceiver? = null

    @Suppress("DEPRECATION")
    fun init(context: Context, listener: NetworkListener) {
        val r = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                val cm = c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = cm.activeNetworkInfo
                listener.onNetworkChange(if (info != null && info.isConnected) info.type else -1)
            }
        }
        receiver = r
        context.registerReceiver(r, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun unregister(context: Context?) {
        val r = receiver ?: return
        receiver = null
        try {
            context?.unregisterReceiver(r)
        } catch (e: Exception) {
        }
    }
}
