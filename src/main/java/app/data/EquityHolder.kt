package app.data

import equity.WhiteBasedEquity

/** The user's effective equities by kind; saved as JSON in the VIP prefs (Gson target). */
class EquityHolder(
    val timeBasedEquity: TimeBasedEquity? = null,
    val frequencyBasedEquity: FrequencyBasedEquity? = null,
    val whiteBasedEquity: WhiteBasedEquity? = null
) {
    override fun toString(): String =
        "EquityHolder(timeBasedEquity=$timeBasedEquity, frequencyBasedEquity=$frequencyBasedEquity, whiteBasedEquity=$whiteBasedEquity)"
}
