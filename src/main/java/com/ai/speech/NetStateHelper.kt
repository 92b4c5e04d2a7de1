package com.ai.speech

import android.content.Context
import android.net.ConnectivityManager
import app.stats.AppInfo

/** Whether the device has a connected network. */
object NetStateHelper {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isOnline(): Boolean {
        val cm = AppInfo.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
