/*
 * Exposes static boolean flags that are computed once, when the class is initialized, and then
 * read directly as fields. Many of them take their value from defaultFlag or isFlagged, and both
 * of those methods return true. Others compare Build.VERSION.SDK_INT, Build.MANUFACTURER or
 * Build.DEVICE against fixed values, ignoring case. hasCameraDisabledApi checks by reflection
 * whether DevicePolicyManager declares getCameraDisabled(ComponentName). Every field is a final
 * static, so each value is fixed for the life of the process.
 */
package app.process;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Build;

public abstract class DeviceFeatures {
    public static final boolean supportsAudio = defaultFlag();
    public static final boolean supportsBluetooth = defaultFlag();
    public static final boolean supportsBackup = defaultFlag();
    public static final boolean supportsCamera = defaultFlag();
    public static final boolean supportsCore = true;
    public static final boolean supportsDownload = defaultFlag();
    public static final boolean supportsGps = defaultFlag();
    public static final boolean supportsLocale = defaultFlag();
    public static final boolean supportsNetwork = defaultFlag();
    public static final boolean supportsNotify = defaultFlag();
    public static final boolean supportsPermission = defaultFlag();
    public static final boolean supportsPrint = defaultFlag();
    public static final boolean supportsScreen = defaultFlag();
    public static final boolean supportsStorage = defaultFlag();
    public static final boolean supportsSensor = defaultFlag();
    public static final boolean supportsShortcut = defaultFlag();
    public static final boolean supportsVoice = defaultFlag();
    public static final boolean supportsWidget = defaultFlag();
    public static final boolean isReady = true;
    /**
     * True on API level 24 and above; isAndroidR below uses the same comparison against level 30.
     */
    public static final boolean isAndroidN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean isLegacyKitKat = isLegacyKitKat();
    public static final boolean isDefaultOn = defaultFlag();
    public static final boolean isLegacyKitKatFlag = isFlagged();
    public static final boolean isDefaultFlag2 = isFlagged();
    public static final boolean isDisabledByDefault = false;
    public static final boolean isAndroidR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    public static final boolean isMakoDevice = "mako".equalsIgnoreCase(Build.DEVICE);
    /**
     * Both the manufacturer and the device code must match; a device code alone is not enough.
     */
    public static final boolean isLgNexus5 = "LGE".equalsIgnoreCase(Build.MANUFACTURER) &&
            "hammerhead".equalsIgnoreCase(Build.DEVICE);
    public static final boolean isMotoNexus6 = "motorola".equalsIgnoreCase(Build.MANUFACTURER) &&
            "shamu".equalsIgnoreCase(Build.DEVICE);
    public static final boolean isNotFlagged = false;
    /**
     * Matches either of the two device codes, but only when the manufacturer is also htc;
     * isHtcBrand checks the manufacturer alone.
     */
    public static final boolean isHtcFlounder = "htc".equalsIgnoreCase(Build.MANUFACTURER) &&
            ("flounder".equalsIgnoreCase(Build.DEVICE)
                    || "flounder_lte".equalsIgnoreCase(Build.DEVICE));
    public static final boolean isHtcBrand = "htc".equalsIgnoreCase(Build.MANUFACTURER);
    public static final boolean hasDefaultSupport = defaultFlag();
    /**
     * getDeclaredMethod sees only methods declared on DevicePolicyManager itself, not inherited
     * ones, and the parameter types must match exactly.
     */
    public static final boolean hasCameraDisabledApi = hasMethod(DevicePolicyManager.class,
            "getCameraDisabled", ComponentName.class);

    public static boolean defaultFlag() {
        return true;
    }

    /**
     * Returns true whenever defaultFlag does. Otherwise it needs isFlagged to be true and a
     * release string of exactly "4.4.3" or "4.4.4".
     */
    public static boolean isLegacyKitKat() {
        if (defaultFlag()) {
            return true;
        }
        if (isFlagged() && ("4.4.4".equals(Build.VERSION.RELEASE) || "4.4.3".equals(Build.VERSION.RELEASE))) {
            return true;
        }

        return false;
    }

    public static boolean isFlagged() {
        return true;
    }

    /**
     * Only NoSuchMethodException maps to false. Any other exception from reflection propagates,
     * and during static initialization it would surface as an ExceptionInInitializerError.
     */
    private static boolean hasMethod(Class clazz, String methodName, Class... paramTypes) {
        try {
            clazz.getDeclaredMethod(methodName, paramTypes);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
