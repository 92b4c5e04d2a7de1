/*
 * Starts Alipay payments and reports their outcome through optional callbacks. payAsync runs the
 * blocking SDK call in pay on a background thread, then hands the result map to handlePayResult on
 * the UI thread. handlePayResult picks success, cancel or failure from the result status. pay
 * swallows its exceptions and returns an empty map, which handlePayResult reports as a failure.
 * isAlipayInstalled checks for the Alipay package, and openAlipayApp launches the app through a
 * URL scheme instead of the SDK, so it never sees the payment outcome.
 */
package app.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import app.analytics.Logger

import bolts.Task

import app.pay.result.PayResult
import com.alipay.sdk.app.PayTask

object AlipayHelper {

    /**
     * Any exception, including one from parsing prepayId, yields an empty map instead of
     * propagating, so callers always get a map back.
     */
    private fun pay(prepayId: String, act: Activity): Map<String, String> {
        try {
            val params = prepayId.parseParams()
            val signType = params["sign_type"]
            // 此为同步调用，返回支付结果。
            return PayTask(act).payV2(prepayId, signType == "RSA2")
        } catch (e: Exception) {
        }
        return emptyMap()
    }

    fun payAsync(
        act: Activity,
        prepayId: String,
        onPaySuccess: (() -> Unit)?,
        onPayFailed: ((String) -> Unit)?,
        onPayCancel: (() -> Unit)?,
    ) {
        // payV2 blocks until the user finishes in the SDK, so it must run off the main thread; the
        // continuation runs on the UI thread so the callbacks can touch views.
        Task.callInBackground {
            pay(prepayId, act)
        }.continueWith(
            { task ->
                handlePayResult(onPayFailed, onPayCancel, onPaySuccess, task)
            },
            Task.UI_THREAD_EXECUTOR
        )
    }

    /**
     * Returns whatever the chosen callback returns, or null when that callback was not supplied.
     */
    private fun handlePayResult(
        onPayFailed: ((String) -> Unit)?,
        onPayCancel: (() -> Unit)?,
        onPaySuccess: (() -> Unit)?,
        task: Task<Map<String, String>>
    ): Unit? {
        // An empty result is reported once and goes no further.
        if (task.result.isEmpty()) {
            return onPayFailed?.invoke("返回数据为空")
        }
        val resultInfo = PayResult(task.result)
        Logger.log("支付宝支付结果 PayResult = $resultInfo，pay_response = ${resultInfo.payResponse}")
        // For example, "9000" calls onPaySuccess and "6001" calls onPayCancel, while "5000" gets
        // the repeat-payment message; any other status passes the status and response text to
        // onPayFailed.
        return when (resultInfo.resultStatus) {
            "9000" -> onPaySuccess?.invoke()
            "6001" -> onPayCancel?.invoke()
            "5000" -> onPayFailed?.invoke("发起了多次支付，请稍后重试")
            else ->
                onPayFailed?.invoke("resultStatus = ${resultInfo.resultStatus}, pay_response = ${resultInfo.payResponse}")
        }
    }

    fun isAlipayInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        try {
            // Only NameNotFoundException counts as "not installed"; any other exception from the
            // lookup propagates to the caller.
            packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {

        }
        return false
    }

    fun openAlipayApp(
        act: Activity,
        prepayId: String,
        onPaySuccess: (() -> Unit)?,
        onPayFailed: ((String) -> Unit)?,
    ) {
        val alipayUrl =
            "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=${Uri.encode(prepayId)}"
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(alipayUrl)
            // If no installed app handles the alipays scheme, startActivity throws, and
            // onPayFailed receives "error".
            act.startActivity(intent)
            // Runs as soon as the activity starts, before any payment has happened.
            onPaySuccess?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            onPayFailed?.invoke("error")
        }
    }
}
