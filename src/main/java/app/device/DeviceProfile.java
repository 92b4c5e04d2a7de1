package app.device;

import app.adinfo.DeviceChecker;

/**
 * The device's risk profile, from DeviceChecker's checks: restricted (rooted), tampered (rooted or
 * an emulator), and whether the fixed-identity override applies (on a tampered device).
 */
public abstract class DeviceProfile {
    public static boolean isRestricted() {
        return DeviceChecker.isRestricted();
    }

    public static boolean isTampered() {
        return DeviceChecker.isRestricted() || DeviceChecker.isLimited();
    }

    public static boolean isOverrideEnabled() {
        return isTampered();
    }
}
