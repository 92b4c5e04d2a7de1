package base.common.util.privacy

import app.analytics.Logger

/** Logs the steps of the privacy dialog. */
object PrivacyLog {
    private const val TAG = "PrivacyLog"

    @JvmStatic
    fun dialogShown() = Logger.d("privacy dialog shown", TAG)

    @JvmStatic
    fun agreed() = Logger.d("privacy agreed", TAG)

    @JvmStatic
    fun refused() = Logger.d("privacy refused", TAG)
}
