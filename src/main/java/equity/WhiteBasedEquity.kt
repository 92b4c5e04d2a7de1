package equity

/** A white-list equity: granted with an end time, a count, or both. */
data class WhiteBasedEquity(
    val equityId: String,
    val equityName: String,
    val endTime: Long,
    val times: Int
)
