/*
 * Reads device details: system properties through reflection, a HarmonyOS brand check and a suffix
 * test on AppInfo.getUpdateTime().
 */
package app.process;

import android.text.TextUtils;

import java.lang.reflect.Method;

import app.stats.AppInfo;

public abstract class SystemInfo {
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getDeclaredMethod("get", String.class);
            // The method is static, so the Class passed as receiver is ignored. An empty result or
            // any failure gives defaultValue.
            String value = (String) get.invoke(SystemProperties, key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            } else {
                return value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean hasVersion014Suffix() {
        return AppInfo.getUpdateTime().endsWith("014");
    }

    public static boolean isHarmonyOs() {
        boolean isHarmony;
        try {
            Class c = Class.forName("com.huawei.system.BuildEx");
            Method method = c.getMethod("getOsBrand");
            isHarmony = false;
            ClassLoader classLoader = c.getClassLoader();
            // The brand is queried only when the class came from a loader with no parent.
            // Otherwise, or on any exception, the result is false.
            if (classLoader != null && classLoader.getParent() == null) {
                isHarmony = "harmony".equals(method.invoke(c));
            }
        } catch (Exception e) {
            isHarmony = false;
        }

        return isHarmony;
    }

    public static String getHarmonyVersion() {
        // Returns an empty string when the property is unset.
        return getSystemProperty("hw_sc.build.platform.version", "");
    }
}
