package app.process;

import app.config3.ConfigAccess;

/**
 * Whether a lock-screen wallpaper is scaled to cover the screen before it is set; from the cloud
 * config, off until it turns it on.
 */
public abstract class PolicyUtil {
    public static boolean isEnabled() {
        return ConfigAccess.getIntValue("wallpaper_lock_scale", 0) == 1;
    }
}
