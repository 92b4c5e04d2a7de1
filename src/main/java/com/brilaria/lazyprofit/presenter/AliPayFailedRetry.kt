/*
 * Forwards each error string to onPayFailed as the detail, with payType, the fixed noNet text as
 * message, and true.
 */
package com.brilaria.lazyprofit.presenter

class AliPayFailedRetry(
    private val onPayFailed: (String, String, String, Boolean) -> Unit,
    private val payType: String,
    private val noNet: String,
) : (String) -> Unit {

    override fun invoke(error: String) {
        onPayFailed(payType, noNet, "$error", true)
    }
}
