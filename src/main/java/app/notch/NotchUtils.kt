/*
 * Decides whether the screen has a notch by checking one manufacturer-specific signal per vendor:
 * a package manager system feature, or a vendor method or property reached through reflection.
 * Each check first compares Build.MANUFACTURER case-insensitively and returns false on a mismatch.
 * Any reflection failure is caught and yields false. hasNotch combines all four checks.
 */
package app.notch

import android.content.Context
import android.os.Build

object NotchUtils {

    @JvmStatic
    fun hasOppoNotch(context: Context): Boolean {
        if (!"oppo".equals(Build.MANUFACTURER, ignoreCase = true)) return false
        return context.packageManager
            .hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    @JvmStatic
    fun hasVivoNotch(context: Context): Boolean {
        if (!"vivo".equals(Build.MANUFACTURER, ignoreCase = true)) return false
        return try {
            // Vendor feature flag 0x20 reports a notched display
            val clazz = context.classLoader.loadClass("android.util.FtFeature")
            // The boxed result is cast to Boolean, so a null or non-Boolean return throws and
            // falls into the catch.
            clazz.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
                .invoke(clazz, 0x00000020) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    private fun hasXiaomiNotch(): Boolean {
        if (!"xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)) return false
        return try {
            // MIUI exposes the notch through a system property set to 1
            val clazz = Class.forName("android.os.SystemProperties")
            // getInt returns the default 0 when the property is unset, so only an explicit 1
            // counts as a notch.
            val value = clazz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                .invoke(clazz, "ro.miui.notch", 0) as Int
            value == 1
        } catch (e: Exception) {
            false
        }
    }

    private fun hasHuaweiNotch(context: Context): Boolean {
        if (!"huawei".equals(Build.MANUFACTURER, ignoreCase = true)) return false
        return try {
            // On devices without this class, loading throws and the catch returns false.
            val clazz = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            clazz.getMethod("hasNotchInScreen")
                .invoke(clazz) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun hasNotch(context: Context): Boolean {
        // The manufacturer strings differ, so at most one check can pass; the short-circuit OR
        // stops at the first true.
        return hasOppoNotch(context) || hasVivoNotch(context) || hasHuaweiNotch(context) || hasXiaomiNotch()
    }
}
