package app.data

// 分时权益

data class TimeBasedEquity(
    val equityId: String,
    val equityName: String,
    val endTime: Long,
    val equityIds: String
)
