package base.privacy.consent

import app.attribution.UserPrivacyPrefs
import base.common.util.ContextHolder

/** Records the user's consent to the privacy policy where the app start reads it. */
object PrivacyConsent {
    @JvmStatic
    fun accept() {
        UserPrivacyPrefs.INSTANCE.acceptPrivacy(ContextHolder.getApplicationContext())
    }

    @JvmStatic
    fun isAccepted(): Boolean = UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(ContextHolder.getApplicationContext())
}
