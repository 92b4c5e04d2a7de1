package app.data

data class EquityTimes(val has: Int, val times: Int, val timestamp: Long, val signature: String)
