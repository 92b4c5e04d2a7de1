/*
 * Serializable response holding a status code, an untyped payload, an optional log id and a
 * message.
 */
package redeem

import java.io.Serializable

data class RedeemCodeBean(val code: Int, val data: Any, val logId: String = "", val message: String) : Serializable
