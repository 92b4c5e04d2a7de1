/*
 * Reports subscription, equity, product and payment analytics: each function fills one event
 * builder from the analytics package under a fixed event name and ends the chain with
 * toLoggable().logEvent(), keeping no state between calls. Several also attach the current
 * IapModule style id, and two map the purchase source to a template label.
 */
package app.gson

import app.analytics.ClickEvent
import app.analytics.IapPaymentEvent
import app.analytics.OperationEvent
import app.analytics.PayShowEvent
import app.analytics.ShowEvent
import app.analytics.Logger
import app.ui4.VipEquityFragment
import app.vip.IapModule
import app.vip.VipInfoManager
import vip.config.LoginConfig

/**
 * The VIP flag is logged as the string "true" or "false" in the pay type field, the page url in
 * the strategy id field and the failure text in the flag field.
 */
fun reportSubscriptionPageStatus(fromSource: String, status: String, isVip: Boolean, url: String, failMsg: String) {
    PayShowEvent()
        .setName("subscription_page_status")
        .setFromSource(fromSource)
        .setPayCategory(status)
        .setStrategyId(url)
        .setFlag(failMsg)
        .setPayType(isVip.toString())
        .setGuideStyle(IapModule.getInstance().styleId().toString())
        .toLoggable().logEvent()
}

/**
 * Uses the same field mapping as the page status report, plus the request duration; no source is
 * recorded.
 */
fun reportRequestSubscriptionPage(duration: Long, status: String, url: String, isVip: Boolean, failMsg: String) {
    PayShowEvent()
        .setName("request_subscription_page")
        .setPayDuration(duration)
        .setPayCategory(status)
        .setStrategyId(url)
        .setPayType(isVip.toString())
        .setFlag(failMsg)
        .setGuideStyle(IapModule.getInstance().styleId().toString())
        .toLoggable().logEvent()
}

fun reportEquityStatus(duration: Long, status: String, errorCode: String = "", errorMsg: String? = "") {
    // On status "success" the category is blank; any other status records both error fields, e.g.
    // errorCode "500" with a null errorMsg gives "errorCode = 500, errorMsg = null".
    val detailErrorName = "errorCode = $errorCode, errorMsg = $errorMsg"
    OperationEvent()
        .setName("request_equity_status")
        .setDuration(duration)
        .setCategory(if (status == "success") "" else detailErrorName)
        .setResultCode(status)
        .setStyle(IapModule.getInstance().styleId().toString())
        .toLoggable().logEvent()
}

fun reportVipStatus(list: List<*>?) {
    // True only for a non-null, non-empty list; null counts as no equity.
    val isVip = !(list?.isEmpty() ?: true)
    Logger.log("logOperationServiceVipEquityStatus: 是否有权益 hasEquity = $isVip")
    val equityId = StringBuilder()
    val equityName = StringBuilder()
    // Joins every entry of the level map into two strings with trailing separators, e.g. {1=A,
    // 2=B} yields "1, 2, " and "A; B; ".
    VipInfoManager.equityByLevel.forEach {
        equityId.append("${it.key}, ")
        equityName.append("${it.value}; ")
    }
    // The duration field carries the wall-clock time in milliseconds, not an elapsed time.
    OperationEvent()
        .setName("server_vip_status")
        .setDuration(System.currentTimeMillis())
        .setCategory(equityId.toString())
        .setAction(equityName.toString())
        .setStyle(IapModule.getInstance().styleId().toString())
        .setResultCode(isVip.toString())
        .toLoggable().logEvent()
}

fun reportPaymentSuccess(fromSource: String, currentBuyScene: String, goodsId: String?, price: Double, type: String) {
    // Unknown sources fall into "other", unlike reportSubscriptionTemplate, which uses
    // "other_template".
    val payCategory = when (fromSource) {
        "scenes-default" -> "default_template"
        "scenes-change" -> "change_template"
        "scenes-sing" -> "singing_template"
        else -> "other"
    }
    IapPaymentEvent()
        .setName("payment_successful")
        .setFromSource(fromSource)
        .setPayTypeFallback(currentBuyScene)
        .setStrategyId(goodsId)
        .setAmount(price)
        .setPrice(price.toString())
        .setFlag(type)
        .setPayCategory(payCategory)
        .setPayStyle(VipEquityFragment.currentPayStyle())
        .toLoggable().logEvent()
}

fun reportPaymentFailed(fromSource: String, currentBuyScene: String, goodsId: String, price: Double, type: String, errCode: String) {
    // Records the error code but, unlike the success report, no pay category or pay style.
    IapPaymentEvent()
        .setName("payment_failed")
        .setFromSource(fromSource)
        .setPayTypeFallback(currentBuyScene)
        .setStrategyId(goodsId)
        .setAmount(price)
        .setPrice(price.toString())
        .setFlag(type)
        .setResultCode(errCode)
        .toLoggable().logEvent()
}

fun reportSubscriptionPageShow(fromSource: String, type: String) {
    ShowEvent()
        .setName("show_subscription_page_ui")
        .setFromSource(fromSource)
        .setType(type)
        .toLoggable().logEvent()
}

/**
 * Type and flag default to empty strings, so callers may pass only the source.
 */
fun reportSubscriptionClick(fromSource: String, type: String = "", flag: String = "") {
    ClickEvent()
        .setName("click_subscription_page_ui")
        .setFromSource(fromSource)
        .setType(type)
        .setFlag(flag)
        .toLoggable().logEvent()
}

fun reportAdAccount(equityNames: String, prices: String) {
    val channelName = LoginConfig.getChannelName()
    // An empty channel name is replaced by a fixed failure marker so the account field is never
    // empty.
    val accountId = if (channelName.isEmpty()) {
        "failed_obtain_the_match_account_id"
    } else channelName
    OperationEvent()
        .setName("投放账号")
        .setType(accountId)
        .setContainer(equityNames)
        .setCategory(prices)
        .toLoggable().logEvent()
}

fun reportSubscriptionTemplate(fromSource: String, sex: String) {
    val payCategory = when (fromSource) {
        "scenes-default" -> "default_template"
        "scenes-change" -> "change_template"
        "scenes-sing" -> "singing_template"
        else -> "other_template"
    }
    PayShowEvent()
        .setName("subscription_template")
        .setPayCategory(payCategory)
        .setPayType(sex)
        .toLoggable().logEvent()
}

/**
 * payCategory may be null and is passed through as is; ids, names and prices each arrive as a
 * single string built by the caller.
 */
fun reportProductList(duration: Long, equityNames: String, payCategory: String?, productIds: String, prices: String) {
    PayShowEvent()
        .setName("request_product_list")
        .setPayDuration(duration)
        .setGuideContainer(equityNames)
        .setStrategyId(productIds)
        .setPayCategory(payCategory)
        .setFlag(prices)
        .setGuideStyle(IapModule.getInstance().styleId().toString())
        .toLoggable().logEvent()
}

/**
 * The duration goes into the take field, and the price is logged as the string the caller
 * supplies.
 */
fun reportPreLoadOrderSuccess(fromSource: String, duration: Long, currentBuyScene: String, goodsId: String, payCategory: String?, priceD: String, type: String) {
    IapPaymentEvent()
        .setName("pre_load_order_successful")
        .setFromSource(fromSource)
        .setTake(duration)
        .setPayTypeFallback(currentBuyScene)
        .setStrategyId(goodsId)
        .setPayCategory(payCategory)
        .setPrice(priceD)
        .setFlag(type)
        .toLoggable().logEvent()
}
