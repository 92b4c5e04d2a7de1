package app.data

/** When a trial's automatic renewal is charged, and whether the user has signed the contract. */
data class TryCyclePayDate(
    val deductTime: Long,
    val startDeductTime: Long,
    val endDeductTime: Long,
    val signStatus: Int,
    val timestamp: Long,
    val signature: String
)
