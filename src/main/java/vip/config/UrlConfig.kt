/*
 * Builds the purchase, H5 and refund endpoint URLs from the configured domain, and lets entries in
 * vip_common_host.prop override each host. The endpoint getters re-read the override and log the
 * host on every access. refundUrl and iapUrl are fixed once, when the object is first initialized.
 */
package vip.config

import app.analytics.Logger
import app.config3.ConfigAccess
import app.vip.IapModule
import com.brilaria.lazyprofit.parser.EquityNameStrategy

object UrlConfig {
    val refundUrl =
        "https://" + "refund." + IapModule.requireConfig().domain +
                if (LoginConfig.getLoginFlag() == LoginConfig.LOGIN_FLAG_2) "#/?reditionQuestionnaire=true&reditionUrl=${IapModule.requireConfig().redirectUrl}" else ""
    private var iapUrl = "https://" + "iap-api." + IapModule.requireConfig().domain + "/"

    private val equityNameLazy = lazy { EquityNameStrategy() }

    private val vipHost: String
        get() {
            val host = ConfigAccess.getString("vip_common_host.prop", "vip.host", iapUrl) ?: iapUrl
            Logger.log("getVipHost:$host", "VipInnerService")
            return host
        }

    val buyUrl: String
        get() = vipHost + "stream/v2/buy"

    val goodsUrl: String
        get() = vipHost + "stream/v2/goods"

    val cyclePayDateUrl: String
        get() = vipHost + "stream/cycle/paydate"

    val orderListUrl: String
        get() = vipHost + "stream/v1/orderList/"

    val validEquitiesUrl: String
        get() = vipHost + "stream/v1/validEquities/"

    val vipH5Host: String
        get() {
            val host = ConfigAccess.getString("vip_common_host.prop", "vip.h5.url", IapModule.requireConfig().h5Url) ?: IapModule.requireConfig().h5Url
            Logger.log("getVIPH5Host:$host", "VipInnerService")
            return host
        }


    val cycleBuyUrl: String
        get() = vipHost + "stream/cycle/buy"

    val cycleBuyV2Url: String
        get() = vipHost + "stream/v2/cycle/buy"

    val hasPurchasedUrl: String
        get() = vipHost + "stream/v3/has/"

    val refundRequestUrl: String
        get() = vipHost + "stream/v2/refund/"

    val refundHost: String
        get() {
            var host: String = refundUrl
            // The refund.host entry replaces refundUrl when present; a null result keeps
            // refundUrl.
            host = ConfigAccess.getString("vip_common_host.prop", "refund.host", host) ?: host
            Logger.logLine("getRefundHost:$host")
            return host
        }
}
