package app.data

/** One equity of the user as the equity endpoint returns it. */
data class Equity(
    val appId: String,
    val userId: String,
    val equityId: String,
    val equityName: String,
    val endTime: Long,
    val equityIds: String,
    val times: Int,
    val timesEquityIds: String
)
