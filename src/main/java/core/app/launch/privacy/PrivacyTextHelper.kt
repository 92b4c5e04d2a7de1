package core.app.launch.privacy

import android.content.Context
import android.widget.TextView
import com.ai.account.ui.WebViewActivity

/** Makes a dialog text open its document: 1 the privacy policy, 2 the service agreement. */
object PrivacyTextHelper {
    const val PRIVACY_URL = "https://policy.example/app/privacy.html"
    const val AGREEMENT_URL = "https://policy.example/app/user_privacy.html"

    @JvmStatic
    fun bind(context: Context, textView: TextView, type: Int) {
        val url = if (type == 1) PRIVACY_URL else AGREEMENT_URL
        textView.setOnClickListener { WebViewActivity.WebViewLauncher.startActivity(context, url) }
    }
}
