package base.common.util

import android.content.Context
import app.stats.AppInfo

/** The application context the SDK start recorded (AppInfo.initSdk). */
object ContextHolder {
    @JvmStatic
    fun getApplicationContext(): Context = AppInfo.getContext().applicationContext
}
