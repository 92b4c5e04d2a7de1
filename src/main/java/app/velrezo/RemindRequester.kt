/*
 * Requests the trial-period charge-date data synchronously and parses it into a TryCyclePayDate,
 * at most once per process. requestRemindData checks the network and the shared remindRequested
 * flag. It then builds and signs a device and app parameter map, and posts the signature,
 * timestamp, appId, userId and that map as base_info to the URL given at construction. If either
 * check fails, it logs the reason and returns null.
 */
package app.velrezo

import android.os.Build
import app.analytics.Logger
import app.data.TryCyclePayDate
import app.net.NetHeaderUtils
import app.net.SyncRequestManager
import app.gson.SignatureGenerator
import app.network3.NetworkUtils
import app.prefs.DeviceIds
import app.stats.AppInfo
import app.vip.IapModule
import com.brilaria.lazyprofit.parser.VipDataParser
import params.RequestParamBuilder
import org.json.JSONObject
import java.util.TimeZone

class RemindRequester(url: String?) {
    private var remindUrl: String

    init {
        // A null URL becomes an empty string, so requestSync is then given "" as its target.
        this.remindUrl = url ?: ""
    }

    fun requestRemindData(): TryCyclePayDate? {
        val reason: String
        if (!NetworkUtils.hasActiveNetwork(AppInfo.getContext())) {
            reason = "requestRemindData 当前网络不通 不请求试用到期弹窗接口"
        } else if (remindRequested) {
            reason = "requestRemindData 应用生命周期内请求过一次了，不再请求接口"
        } else {
            // The flag is set before the request is sent, so even when the call fails or yields
            // null, no later call in this process requests again.
            remindRequested = true
            val context = AppInfo.getContext()
            val packageName = context.packageName


            // Null client and channel IDs become "". localZone is the raw UTC offset in
            // milliseconds, ignoring daylight saving; a UTC+8 zone gives "28800000".
            val baseParams = RequestParamBuilder.build(
                "clientId" to
                    if (DeviceIds.getClientId(context) != null) DeviceIds.getClientId(
                        context
                    ) else "",
                "pid" to IapModule.requireConfig().pid,
                "channelId" to
                    if (DeviceIds.getChannelId(context) != null) DeviceIds.getChannelId(
                        context
                    ) else "",
                "versionCode" to AppInfo.getBuildCode().toString(),
                "versionName" to AppInfo.getVersionName3(),
                "model" to Build.MODEL,
                "locale" to NetHeaderUtils.getLocaleString(),
                "packageName" to packageName,
                "localZone" to TimeZone.getDefault().rawOffset.toString(),
                "fakeEip" to ""
            )


            // This runs on baseParams before the map is signed and copied into base_info, so
            // anything it adds to the map is covered by both.
            RequestParamBuilder.addCommonParams(baseParams)

            // 生成签名
            val sign = SignatureGenerator.encodeParams(baseParams)
            val base_info = JSONObject()
            for ((key, value) in baseParams) {
                base_info.put(key, value)
            }
            Logger.log(
                "checkCyclePayDate 试用周期真正扣费时间接口url： " + remindUrl + " ",
                "VipChangingRemindRequester"
            )
            val appId = IapModule.requireConfig().appId
            val userId = IapModule.requireConfig().userId ?: ""
            return SyncRequestManager.requestSync(
                remindUrl,
                { request ->
                    request.put("signature", sign)
                    request.put("timestamp", System.currentTimeMillis())
                    request.put("appId", appId)
                    request.put("userId", userId)
                    request.put("base_info", base_info)

                }, VipDataParser::parserCyclePayResult
            )
        }
        Logger.log(reason, "VipChangingRemindRequester")
        return null
    }


    /**
     * remindRequested lives in the companion, so all instances share it and it resets only with a
     * new process.
     */
    companion object {

        var remindRequested = false
    }
}
