/*
 * Sends a JSON request and returns the parsed response, reporting failures as DataException with
 * negative codes. Each call builds a body holding device details under base_info, lets the caller
 * add fields, and adds a Cookie header when an account is logged in. It then sends the body
 * through HttpManager and hands a 200 response body to the caller's parser.
 */
package app.json.request

import android.util.ArrayMap
import app.account.LoginCookies
import app.account.login.AccountSession
import app.redeem.EquityRedeemer
import app.stats.AppInfo
import org.json.JSONException
import org.json.JSONObject

object JsonRequester {

    /**
     * A JSONException here is only printed, so base_info may be sent partly filled.
     */
    private val baseInfoProvider: (() -> JSONObject?)? = {
        val jsonObject = JSONObject()
        try {
            DeviceInfo.putDeviceInfo(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        jsonObject
    }
    private val sdkName = EquityRedeemer.redeemAction

    fun requestJson(
        url: String,
        requestDataFill: (JSONObject) -> Unit,
        responseParser: (JSONObject) -> Any?,
    ): Any {
        val requestJObj = JSONObject()
        baseInfoProvider?.invoke()?.let { requestJObj.put("base_info", it) }
        // The caller fills the object after base_info is set, so it can overwrite that key.
        requestDataFill(requestJObj)
        val tmpHeaders: MutableMap<String, String> = ArrayMap()
        val tmpAccount = AccountSession.getLoggedInAccount(AppInfo.getContext())
        if (tmpAccount != null)
            // The cookie is built from the full body text, so it has to come after
            // requestDataFill.
            tmpHeaders["Cookie"] = LoginCookies.buildCookieForAccount(
                AppInfo.getContext(),
                tmpAccount,
                requestJObj.toString()
            ) + ";psf=" + tmpAccount.vToken
        var tmpResponse: HttpManager.HttpResult? = null
        try {
            val tmpManager = HttpManager.getInstance()
            tmpResponse = tmpManager.execute(
                url, requestJObj.toString().toByteArray(), 1, tmpHeaders
            )
            if (tmpResponse == null) {
                // This DataException is not an IllegalArgumentException, so the catch below does
                // not stop it.
                throw DataException(
                    -996, "exception on requestSync get null"
                )
            }
        } catch (e: IllegalArgumentException) {
            // After this catch tmpResponse is still null, so the method ends in the -993 branch
            // with the text "null".
            e.printStackTrace()
        }
        if (tmpResponse != null && tmpResponse.httpCode == 200) {
            var tmpJson = ""
            // A missing body becomes the text "null", which then fails JSON parsing
            tmpJson = tmpResponse.body?.toString(Charsets.UTF_8).toString()
            try {
                // A null parse result raises -994, which is not a JSONException and so passes the
                // catch unchanged.
                val parsedResult = responseParser(JSONObject(tmpJson)) ?: throw DataException(
                    -994, "return parse result is null"
                )

                return parsedResult
            } catch (e: JSONException) {
                throw DataException(
                    -995, "exception on parse response json"
                )
            }
        } else {
            // A 404 response gives code -993 with message "404".
            throw DataException(-993, tmpResponse?.httpCode.toString())
        }
    }
}
