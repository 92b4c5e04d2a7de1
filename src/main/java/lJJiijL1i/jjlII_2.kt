package lJJiijL1i

import android.app.Activity
import com.chaos.plugin.iap.api.IAPCommonApi.IAPCallback
import org.json.JSONObject

/** A native function the VIP H5 page may call by name, with the page's arguments. */
fun interface jjlII_2 {
    fun invoke(activity: Activity, args: JSONObject?, callback: IAPCallback, onDismiss: (() -> Unit)?)
}
