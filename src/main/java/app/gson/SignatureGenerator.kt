/*
 * Groups networking, display and request-signing helpers in a stateless object.
 */
package app.gson

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import app.vip.IapModule
import app.gson.SignatureBuilder.sign

object SignatureGenerator {
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo // 获取当前活动网络信息
        return activeNetwork?.isAvailable ?: false  // 判断网络是否可用
    }

    fun dpToPx(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.scaledDensity
        // Rounds to nearest by adding 0.5 before truncation: 10 dp at scale 2.75 gives 28.0, so
        // 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun encodeParams(params: Map<*, *>): String? {
        // Any exception from the key lookup or the signing yields null instead of propagating.
        return try {
            sign(params, IapModule.getInstance().signKey())
        } catch (e: Exception) {
            null
        }
    }
}
