/*
 * Handles WeChat SDK callbacks for a payment activity. init must run first: it creates the API
 * with the app id from IapModule and hands it the launch intent. onNewIntent then passes later
 * intents to the same API. onResp logs each response, reports pay results to PayHolder's callback
 * and finishes the activity.
 */
package wxpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.analytics.Logger
import app.vip.IapModule
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pay.callback.PayHolder

class WxPayHelper {

    private var api: IWXAPI? = null

    fun onNewIntent(
        activity: Activity,
        intent: Intent?,
        handler: IWXAPIEventHandler
    ) {
        try {
            // The new intent replaces the activity's own before the SDK reads it, and any
            // exception is dropped.
            activity.intent = intent
            api?.handleIntent(intent, handler)
        } catch (e: Exception) {
        }
    }

    fun onReq(
        activity: Activity,
        req: BaseReq,
        handler: IWXAPIEventHandler
    ) {
    }

    fun onResp(
        activity: Activity,
        resp: BaseResp,
        handler: IWXAPIEventHandler
    ) {
        var result = ""
        result =
            "code = " + resp.errCode + " , type = " + resp.type + " , msg = " + resp.errStr
        Logger.log(
            "onResp -- code = " + resp.errCode + " , type = " + resp.type + " , msg = " + resp.errStr,
            "JSBuilder"
        )

        // Only pay responses reach the callback. Code 0 counts as success, and -2 passes just the
        // text "-2". Any other code passes the full "code = ..., type = ..., msg = ..." line.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                0 -> PayHolder.callback?.paySuccess()
                -1 -> PayHolder.callback?.payFailed(result)
                -2 -> PayHolder.callback?.payFailed(resp.errCode.toString())
                else -> PayHolder.callback?.payFailed(result)
            }
        }
        // The activity finishes after every response, whether or not it is a pay response.
        activity.finish()

    }

    fun init(
        activity: Activity,
        savedInstanceState: Bundle?,
        handler: IWXAPIEventHandler
    ) {
        api = WXAPIFactory.createWXAPI(activity, IapModule.getInstance().getAppId(), false)
        if (api != null) {
            try {
                api?.handleIntent(activity.intent, handler)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
