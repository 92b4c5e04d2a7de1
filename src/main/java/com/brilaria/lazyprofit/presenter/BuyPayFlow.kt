/*
 * Runs one purchase from start to finish. It checks the network, maps the requested pay channel to
 * the order channel and a zfbType flag, fetches a prepay id through the presenter on the IO
 * dispatcher, then passes that id to the presenter's WeChat or Alipay handler. Every failure goes
 * to onPayFailed as (payType, user message, log detail, false). Once onPrePayBegin has fired, each
 * exit also calls onPrePayFinish, so begin and finish stay paired. A network failure returns
 * before begin, so finish is not called for it.
 */
package com.brilaria.lazyprofit.presenter

import android.content.Context
import app.analytics.Logger
import app.data.GoodAndType
import app.gson.SignatureGenerator
import app.net.DataException
import app.stats.AppInfo
import app.vip.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun buyPayFlow(
    onPayFailed: (String, String, String, Boolean) -> Unit,
    payType: String,
    payChannel: Int,
    goodType: GoodAndType,
    onPrePayBegin: ((String) -> Unit)?,
    onPrePayFinish: ((String, Boolean, String?) -> Unit)?,
    refreshPage: (() -> Unit)?,
    presenter: VelreZoPayPresenter,
    ctx: Context,
    onPaySuccess: ((String) -> Unit)?,
    goodId: String?,
) {
    if (!SignatureGenerator.isNetworkAvailable(AppInfo.getContext())) {
        onPayFailed(
            payType,
            AppInfo.getContext().getString(R.string.cm_vip_network_error),
            "网络异常",
            false
        )
        return
    }

    // The special-goods rule runs before the 54 rule. Examples: a special good on 55 becomes 53, a
    // special good on 54 becomes 52, and a normal good on 55 stays 55.
    var channel = payChannel

    // 特殊商品通道判断
    if (goodType.isSpecialType()) {
        when (payChannel) {
            52, 55 -> channel = 53
        }
    }
    // 通道54按52下单
    if (payChannel == 54) {
        channel = 52
    }

    // 通道54、55时 zfbType 为1
    val type = if (payChannel == 54 || payChannel == 55) 1 else 0

    Logger.log(
        "支付渠道--> payChannel = $payChannel, channel = $channel, zfbType = $type",
        "VipEquityPresenter"
    )
    onPrePayBegin?.invoke(payType)

    val netNotOkMsg = AppInfo.getContext().getString(R.string.cm_vip_net_not_ok)

    // A null or empty result is not an exception here; it is rejected after the try block.
    val prepayid: String? = try {
        withContext(Dispatchers.IO) {
            presenter.prepayData(goodType, channel, type)
        }
    } catch (throwable: DataException) {
        val errorcode = throwable.errorCode
        val rawMessage = throwable.errorMessage
        // If the exception has no message, the generic network text is used. This value also feeds
        // the else branch's detail and finish message.
        val message = throwable.message ?: netNotOkMsg

        when (errorcode) {
            // -1 -> 使用本地化的系统错误提示
            -1 -> {
                val systemErrorMsg = AppInfo.getContext().getString(R.string.cm_vip_system_error)
                onPayFailed(
                    payType,
                    systemErrorMsg,
                    errorcode.toString(),
                    false
                )
                onPrePayFinish?.invoke(payType, false, systemErrorMsg)
            }

            // 试用商品购买次数已达上限 -> 转译提示
            10031 -> {
                val translated = "试用商品购买次数已达上限"
                onPayFailed(
                    payType,
                    translated,
                    errorcode.toString(),
                    false
                )
                onPrePayFinish?.invoke(payType, false, translated)
            }

            // 商品有更新 -> 刷新页面并提示
            10035,
            44005 -> {
                // The page refresh is requested before the failure callbacks run.
                refreshPage?.invoke()
                val translated = "商品有更新，正在更新商品"
                onPayFailed(
                    payType,
                    translated,
                    errorcode.toString(),
                    false
                )
                onPrePayFinish?.invoke(payType, false, translated)
            }

            else -> {
                // For unknown codes, the user sees the generic text, while the detail keeps
                // "code：message" for logging.
                onPayFailed(
                    payType,
                    netNotOkMsg,
                    "$errorcode：$message",
                    false
                )
                onPrePayFinish?.invoke(payType, false, message)
            }
        }
        return
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Exception) {
        onPayFailed(payType, netNotOkMsg, "未知异常：${throwable.message}", false)
        onPrePayFinish?.invoke(payType, false, netNotOkMsg)
        return
    }

    // From here on, prepayid is smart-cast to non-null.
    if (prepayid.isNullOrEmpty()) {
        onPayFailed(
            payType,
            netNotOkMsg,
            " 接口请求失败,未获取到订单号 prepayid is null",
            false
        )
        onPrePayFinish?.invoke(payType, false, netNotOkMsg)
        return
    }

    // Success is reported to the caller before the payment SDK flow starts.
    onPrePayFinish?.invoke(payType, true, null)

    Logger.log("buy: 预请求获取到预订单： prepayid = $prepayid", "VipEquityPresenter")

    // 通道43走微信支付，其余走支付宝
    if (payChannel == 43) {
        presenter.handleWechatPay(ctx, prepayid, onPayFailed, payType, onPaySuccess)
    } else {
        presenter.handleAliPay(ctx, onPayFailed, payType, goodType, prepayid, goodId, onPaySuccess)
    }
}
