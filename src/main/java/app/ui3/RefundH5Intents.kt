/*
 * Starts RefundH5Activity, adding FLAG_ACTIVITY_NEW_TASK when the context is not an Activity,
 * since Android requires a new task for such launches.
 */
package app.ui3

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.brilaria.lazyprofit.activity.RefundH5Activity

object RefundH5Intents {

    fun startRefundH5(context: Context) {
        val intent = Intent(context, RefundH5Activity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
