package app.gson

import android.content.Context
import android.widget.Toast

/** Short toasts for the VIP screens. */
object ToastUtil {
    @JvmStatic
    fun show(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
