/*
 * Holds one process-wide pending-purchase record, where setPending marks a goods id as pending and
 * clearPending resets both fields together.
 */
package app.pay2

object PayStore {
    var pendingFlag: Boolean = false
    var pendingId: String? = null
    var payChannel: String = "alipay"

    fun setPending(goodsId: String) {
        pendingFlag = true
        pendingId = goodsId
    }

    fun clearPending() {
        pendingFlag = false
        pendingId = null
    }
}
