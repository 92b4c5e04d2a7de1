package screens

import android.content.Context
import com.ai.account.ui.ThirdLoginActivity

/** The sign-in entry of the native pages: the account SDK's login chooser. */
object LoginActivity {
    @JvmStatic
    fun start(context: Context, from: String?, flag: String?) {
        ThirdLoginActivity.launcher.startActivity(context, from, flag)
    }
}
