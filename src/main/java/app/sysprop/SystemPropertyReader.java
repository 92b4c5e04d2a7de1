/*
 * Hands out one shared reader, created by the holder class on the first getInstance call, that
 * looks up device system properties by reflection. The JVM initializes SingletonHolder only when
 * it is first touched, so creation is lazy and happens once without explicit locking.
 */
package app.sysprop;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    public static final SystemPropertyReader getInstance() {
        return SystemPropertyReader.SingletonHolder.instance;
    }

    // Reads a system property through the hidden android.os.SystemProperties API; null if unavailable.
    @SuppressLint("PrivateApi")
    public String getProperty(String key) {
        String value = null;
        try {
            @SuppressLint("PrivateApi") Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class);
            // The target is null because get is static. Any failure, such as a missing class or
            // method or a failed invocation, is swallowed, so callers see null.
            Object result = getMethod.invoke(null, key);
            if (result != null) {
                value = (String) result;
            }
        } catch (Throwable ignored) {
        }
        return value;
    }

    private SystemPropertyReader() {
    }

    private static abstract class SingletonHolder {
        private static final SystemPropertyReader instance = new SystemPropertyReader();
    }
}
