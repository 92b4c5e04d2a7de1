package app.speech

import android.content.Context
import android.widget.Toast

/** A short message toast. */
object MessageToast {
    @JvmStatic
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
