package app.pay.result

/**
 * One Alipay answer: resultStatus ("9000" paid, "6001" cancelled, ...), the raw result and memo.
 */
class PayResult(raw: Map<String, String>?) {
    val resultStatus: String? = raw?.get("resultStatus")

    /** The signed payment response the app server checks. */
    val payResponse: String? = raw?.get("result")

    val memo: String? = raw?.get("memo")

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$payResponse}"
}
