package app.data

/** The refund endpoint's answer for one order. */
data class Refund(val orderId: String, val refundResult: Boolean, val timestamp: Long, val signature: String)
