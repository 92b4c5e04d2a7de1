package app.util3;

import java.lang.reflect.Method;

/**
 * Reads the MIUI version of the ROM from the system properties ("" on other ROMs).
 */
public abstract class RomDetector {
    public static String getMiuiVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, "ro.miui.ui.version.name", "");
        } catch (Throwable e) {
            return "";
        }
    }
}
