/*
 * Classifies the current process by its name. It is the main process when the name equals the
 * package name, and a push process when the crash SDK filters it or the name contains a push
 * suffix.
 */
package app.process

import android.app.Application
import app.adinfo.ProcessNameUtil
import app.text.containsText
import crash.CrashSdk

object ProcessChecker {
    fun isMainProcess(application: Application): Boolean {
        return ProcessNameUtil.processName() == application.packageName
    }

    fun isPushProcess(): Boolean {
        val processName: String = ProcessNameUtil.processName()
        return CrashSdk.isFiltered(processName) || processName.containsText(":pushcore")
                || processName.containsText(":pushservice")
    }
}
