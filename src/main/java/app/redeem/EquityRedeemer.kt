package app.redeem

import android.content.Context
import app.account.GlobalProperties
import app.account.RequestParams
import app.account2.SignedRequestInterceptor
import app.network2.HttpFactory
import app.network2.JsonParser
import app.request.RequestCallback
import okhttp3.FormBody

/**
 * Redeems a VIP code on the equity host, signed for the logged-in account; the callback gets the answer's
 * "data" or the server's error.
 */
object EquityRedeemer {
    fun redeem(context: Context, code: String?, callback: RequestCallback<*>?) {
        val body = FormBody.Builder().add("code", code ?: "")
        RequestParams.addCommonParams(context, body)
        HttpFactory.create(context).toBuilder()
            .setUrl(GlobalProperties.getInstance(context).equityHost + "equity/redeem")
            .setTimeout(17)
            .setTag(body.build())
            .setCallback(callback)
            .setLoader(JsonParser(context))
            .setConverter(SignedRequestInterceptor(context))
            .build()
            .execute()
    }
}
