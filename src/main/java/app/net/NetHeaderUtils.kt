/*
 * Collects the device and app fields that MethodCall's default provider sends as base_info. The
 * locale helpers turn the display locale into strings such as "en_US".
 */
package app.net

import android.os.Build
import android.text.TextUtils
import app.analytics.Logger
import app.stats.AppInfo
import app.vip.IapModule
import org.json.JSONException
import org.json.JSONObject
import vip.config.LoginConfig
import java.util.Locale
import java.util.TimeZone

object NetHeaderUtils {
    const val TAG = "NetHeaderUtils"

    fun getSystemLocale(): Locale {
        // From API 24 the DISPLAY-category locale is used, otherwise the plain default locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.getDefault(Locale.Category.DISPLAY)
        } else Locale.getDefault()
    }

    fun getLocaleString(): String {
        val locale = getSystemLocale()
        var language = locale.language
        val country = locale.country
        // For language "zh" and country "CN" the result is "zh_CN"; an empty country leaves just
        // "zh".
        if (!TextUtils.isEmpty(country)) {
            language = language + "_" + country
        }
        return language
    }

    /**
     * 每次网络请求都需要发送的公共信息
     */
    @Throws(JSONException::class)
    fun addCommonHeaders(json: JSONObject) {
        val packageName = AppInfo.getContext().packageName
        // Null device name and update time become "" so the keys are always present.
        json.put("clientId", AppInfo.getDeviceName() ?: "")
        json.put("pid", IapModule.getInstance().getPid())
        json.put("channelId", AppInfo.getUpdateTime() ?: "")
        json.put("versionCode", AppInfo.getBuildCode())
        json.put("versionName", AppInfo.getVersionName3())
        json.put("model", Build.MODEL)
        json.put("locale", getLocaleString())
        json.put("packageName", packageName)
        // The raw offset in milliseconds, ignoring daylight saving; for example, UTC+8 gives
        // 28800000.
        json.put("localZone", TimeZone.getDefault().rawOffset)
        json.put("advertisingAccount", LoginConfig.getChannelName())
        Logger.d("getCommonNetHeader: $json", "getCommonNetHeader")
    }

}
