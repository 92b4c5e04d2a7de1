package app.gson

import android.content.Context

/** The pay bridge's toast: the same short toast as ToastUtil. */
object ToastHelper {
    @JvmStatic
    fun show(context: Context, msg: String?) = ToastUtil.show(context, msg)
}
