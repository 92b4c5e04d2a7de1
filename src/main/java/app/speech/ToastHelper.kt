package app.speech

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** A short toast of a string resource. */
object ToastHelper {
    @JvmStatic
    fun show(context: Context, @StringRes message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
