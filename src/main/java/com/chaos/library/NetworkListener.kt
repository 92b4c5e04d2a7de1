package com.chaos.library

/** availableType is the network type when connected, negative when offline. */
fun interface NetworkListener {
    fun onNetworkChange(availableType: Int)
}
