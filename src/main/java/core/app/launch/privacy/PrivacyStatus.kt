package core.app.launch.privacy

import android.app.Activity
import base.privacy.consent.PrivacyConsent

/** The consent state the launch reads after the dialog. */
object PrivacyStatus {
    @Volatile
    var agreed: Boolean = false
        private set

    @JvmStatic
    fun update(activity: Activity) {
        agreed = PrivacyConsent.isAccepted()
    }
}
