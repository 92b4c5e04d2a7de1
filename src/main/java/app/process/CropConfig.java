package app.process;

import app.config3.ConfigAccess;

/**
 * Whether a wallpaper is first drawn onto a canvas of the wallpaper manager's desired size, and how
 * (the crop mode); both come from the cloud config, off and "" until it names them.
 */
public abstract class CropConfig {
    public static boolean isEnabled() {
        return ConfigAccess.getIntValue("wallpaper_crop_enabled", 0) == 1;
    }

    public static String mode() {
        String mode = ConfigAccess.INSTANCE.getString("wallpaper_crop_mode", "");
        return mode == null ? "" : mode;
    }
}
