/*
 * Process-wide mutable payment settings, overwritten by PayHolder on each payment.
 */
package pay.callback

object PayConfig {
    var prepayId = ""

    var appId = ""

    var apiKey = ""
}
