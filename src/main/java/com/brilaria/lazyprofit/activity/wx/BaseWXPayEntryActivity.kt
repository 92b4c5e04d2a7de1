/*
 * Receives WeChat SDK callbacks as an Activity and hands each lifecycle step and event to one
 * WxPayHelper, passing itself as both the Activity and the event handler, so subclasses inherit
 * this forwarding.
 */
package com.brilaria.lazyprofit.activity.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import wxpay.WxPayHelper

/**
 * 微信支付回调的基类，事件交给 WxPayHelper 处理
 */
open class BaseWXPayEntryActivity : Activity(), IWXAPIEventHandler {
    @JvmField
    val payDelegate = WxPayHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        payDelegate.init(this, savedInstanceState, this)
    }

    /**
     * Forwards intents delivered to an already running instance, so the helper also sees those.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        payDelegate.onNewIntent(this, intent, this)
    }

    override fun onReq(req: BaseReq) {
        payDelegate.onReq(this, req, this)
    }

    override fun onResp(resp: BaseResp) {
        payDelegate.onResp(this, resp, this)
    }
}
