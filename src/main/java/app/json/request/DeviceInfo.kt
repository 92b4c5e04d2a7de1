/*
 * Fills a JSON object with details about the client app, the device, its display locale and its
 * time zone, for attaching to outgoing requests.
 */
package app.json.request

import android.os.Build
import android.text.TextUtils
import app.account.RequestParams
import app.stats.AppInfo
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

object DeviceInfo {
    private val currentLocale: Locale
        get() = if (Build.VERSION.SDK_INT >= 24) {
            Locale.getDefault(Locale.Category.DISPLAY)
        } else {
            Locale.getDefault()
        }

    /**
     * Joins language and country with an underscore, so language "en" and country "US" give
     * "en_US", while an empty country leaves just "en".
     */
    private fun localeTag(): String {
        val locale = currentLocale
        var tag = locale.language
        val region = locale.country
        if (!TextUtils.isEmpty(region)) {
            tag = "$tag${'_'}$region"
        }
        return tag
    }

    /**
     * Any JSONException from put reaches the caller, so keys written before it stay in the object.
     */
    @Throws(JSONException::class)
    fun putDeviceInfo(json: JSONObject) {
        val context = AppInfo.getContext()
        val packageName = context.packageName
        json.put("clientId", RequestParams.getClientId(context))
        json.put("channelId", RequestParams.getDeviceId(context))
        json.put("versionCode", AppInfo.getBuildCode())
        json.put("versionName", AppInfo.getVersionName3())
        json.put("model", Build.MODEL)
        json.put("locale", localeTag())
        json.put("packageName", packageName)
        // The raw offset is in milliseconds and leaves out daylight saving, so a zone at UTC+1
        // gives 3600000 all year.
        json.put("localZone", TimeZone.getDefault().rawOffset)
    }
}
