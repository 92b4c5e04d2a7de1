/*
 * Receives callbacks from the WeChat SDK. On creation it builds an API handle and hands the
 * launching intent to it, and the SDK then calls back into onResp. A login response is broadcast
 * within this app's package as an auth code. The activity closes after every response or new
 * intent.
 */
package app.wechat.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null


    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        // Type 1 is the response to a SendAuth login request
        if (resp!!.type == 1) {
            // A failed or cancelled login still broadcasts, but with an empty code instead of no
            // extra.
            val code = if (resp.errCode == 0) (resp as SendAuth.Resp).code else ""
            val intent = Intent()
            intent.action = "org.njord.account.action.SEND_AUTH_CODE"
            intent.setPackage(packageName)
            intent.putExtra("code", code)
            sendBroadcast(intent)
        }
        finish()
    }

    private fun handleWxIntent() {
        try {
            // When the SDK does not handle the intent, no response callback will follow, so the
            // activity closes itself here.
            if (api != null && !api!!.handleIntent(intent, this)) {
                finish()
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (api != null) {
            api!!.handleIntent(data, this)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api?.registerApp("YOUR_WECHAT_APP_ID")
        handleWxIntent()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent() in step with the intent just handled.
        setIntent(intent)
        if (api != null) {
            api!!.handleIntent(intent, this)
        }
        finish()
    }
}
