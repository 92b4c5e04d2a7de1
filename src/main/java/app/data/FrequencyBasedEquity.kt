package app.data

/** A count-based equity: the user has times uses left. */
data class FrequencyBasedEquity(
    val equityId: String,
    val equityName: String,
    val times: Int,
    val equityIds: String
)
