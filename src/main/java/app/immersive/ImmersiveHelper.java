/*
 * Sets the status-bar appearance of an activity by picking, from RomUtils' ROM type, one of three
 * routes: decor-view system UI visibility values, a reflective flag on the window's LayoutParams,
 * or a reflective setExtraFlags call. setDarkStatusBar is the only public entry. The two
 * reflective routes first apply base visibility values through applyBaseFlags, then try reflection
 * and fall back to applySystemUiFlags when it throws. isSetClear decides whether the reflected bit
 * is set or cleared, and on API 23 and above it selects the alternate visibility values.
 */
package app.immersive;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ImmersiveHelper {
    /**
     * The flag argument passed here as hasClearSet chooses between the isDark/hasClear table and a
     * plain two-value branch. Any exception is swallowed, leaving the previous visibility in
     * place.
     */
    private static void applySystemUiFlags(Activity activity, boolean isDark,
                                           boolean hasClear, boolean hasClearSet, boolean isSetClear) {
        try {
            if (hasClearSet) {
                Window window = activity.getWindow();
                int sdkVersion = Build.VERSION.SDK_INT;
                if (isDark && hasClear) {
                    if (isSetClear && sdkVersion >= 23) {
                        window.getDecorView().setSystemUiVisibility(8448);
                    } else {
                        window.getDecorView().setSystemUiVisibility(256);
                    }
                } else if (!isDark && !hasClear) {
                    if (isSetClear && sdkVersion >= 23) {
                        window.getDecorView().setSystemUiVisibility(9472);
                    } else {
                        window.getDecorView().setSystemUiVisibility(1280);
                    }
                } else if (!isDark && hasClear) {
                    if (isSetClear && sdkVersion >= 23) {
                        window.getDecorView().setSystemUiVisibility(9472);
                    } else {
                        window.getDecorView().setSystemUiVisibility(1280);
                    }
                }
            } else {
                // Here isDark and hasClear are ignored, and the visibility is replaced outright,
                // dropping any flags set earlier.
                View view = activity.getWindow().getDecorView();
                if (isSetClear && Build.VERSION.SDK_INT >= 23) {
                    view.setSystemUiVisibility(8192);
                } else {
                    view.setSystemUiVisibility(0);
                }
            }
        } catch (Exception e) {
            // No-op
        }
    }

    /**
     * Returns false when activity is null or when reflection fails before the flag is written.
     * Callers in this file ignore the result.
     */
    private static boolean applyMeizuFlags(Activity activity, boolean isDark, boolean hasClear, boolean flag, boolean isSetClear) {
        boolean result = false;

        if (activity != null) {
            applyBaseFlags(activity, isDark, hasClear);

            try {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");

                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);

                // getInt(null) reads the static bit value, and getInt(params) reads this window's
                // instance field.
                int bit = darkFlag.getInt(null);
                int flags = meizuFlags.getInt(params);

                // Only the looked-up bit changes. For example, flags 0b0101 with bit 0b0100
                // becomes 0b0001 when cleared and stays 0b0101 when set.
                if (isSetClear) {
                    flags |= bit;
                } else {
                    flags &= ~bit;
                }

                // Writing the field changes only the params object, and setAttributes then pushes
                // it to the window.
                meizuFlags.setInt(params, flags);
                activity.getWindow().setAttributes(params);
                result = true;

                // On versions 7 and above the visibility values are applied as well as the
                // reflected flag.
                if (RomUtils.getFlymeVersion() >= 7) {
                    applySystemUiFlags(activity, isDark, hasClear, flag, isSetClear);
                }

                result = true;
            } catch (Exception e) {
                applySystemUiFlags(activity, isDark, hasClear, flag, isSetClear);
            }
        }

        return result;
    }

    /**
     * Only ROM types 1, 2 and 3 are handled. Any other value leaves the window untouched.
     */
    public static void setDarkStatusBar(Activity activity, boolean isDark, boolean hasClear, boolean flag, boolean isSetClear) {
        switch (RomUtils.getRomType()) {
            case 1:
                if (RomUtils.getMiuiVersion() >= 7) {
                    applySystemUiFlags(activity, isDark, hasClear, flag, isSetClear);
                } else {
                    applyMiuiFlags(activity, isDark, hasClear, flag, isSetClear);
                }
                break;
            case 2:
                applyMeizuFlags(activity, isDark, hasClear, flag, isSetClear);
                break;
            case 3:
                applySystemUiFlags(activity, isDark, hasClear, flag, isSetClear);
                break;
        }
    }

    /**
     * Uses the same table as the fallback branch of applySystemUiFlags, but with no API check, no
     * isSetClear and no exception handling. isDark true with hasClear false sets nothing.
     */
    private static void applyBaseFlags(Activity activity, boolean isDark, boolean hasClear) {
        if (isDark && hasClear) {
            activity.getWindow().getDecorView().setSystemUiVisibility(256);
        } else if (!isDark && !hasClear) {
            activity.getWindow().getDecorView().setSystemUiVisibility(1280);
        } else if (!isDark && hasClear) {
            activity.getWindow().getDecorView().setSystemUiVisibility(1280);
        }
    }

    /**
     * hasOpen and hasSet play the roles of isDark and hasClear. Returns true only when the
     * reflective call succeeds, and false after falling back.
     */
    private static boolean applyMiuiFlags(Activity activity, boolean hasOpen, boolean hasSet, boolean flag, boolean isSetClear) {
        applyBaseFlags(activity, hasOpen, hasSet);

        Class<? extends Window> clazz = activity.getWindow().getClass();

        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkMode = field.getInt(layoutParams);

            Method method = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            // The second argument is darkMode in both cases, while the first switches between
            // darkMode and 0 according to isSetClear.
            method.invoke(activity.getWindow(), isSetClear ? darkMode : 0, darkMode);

            return true;
        } catch (Exception e) {
            applySystemUiFlags(activity, hasOpen, hasSet, flag, isSetClear);
        }

        return false;
    }
}
