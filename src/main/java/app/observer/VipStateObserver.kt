package app.observer

import app.vip.VipState

/** Told on the main thread when the user's VIP state changes. */
fun interface VipStateObserver {
    fun onVipStateChanged(state: VipState)
}
