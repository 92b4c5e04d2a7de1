/*
 * An immutable record pairing a boolean result with a flow id, a timestamp and a signature string.
 */
package app.data

data class ReduceTimes(
    val result: Boolean,
    val flowId: Int,
    val timestamp: Long,
    val signature: String
)
