/*
 * Enables or disables one app component through PackageManager without killing the app. It logs
 * success, or failure with the exception, under a tag built once in the static initializer.
 */
package app.work;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import app.workcore.WorkLogger;

public abstract class ComponentToggler {

    private static final String logTag;

    public static void setComponentEnabled(Context context, Class componentClass, boolean enabled) {
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName    component = new ComponentName(context, componentClass.getName());

            // The component is named by the class's full name; DONT_KILL_APP keeps the running
            // process alive while the new state is applied.
            pm.setComponentEnabledSetting(component,
                                          enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                                  : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                          PackageManager.DONT_KILL_APP);

            WorkLogger.get().log(
                    logTag,
                    String.format("%s %s", componentClass.getName(), enabled ? "enabled" : "disabled")
            );

        } catch (Exception e) {
            // Any failure, such as a class not declared in the manifest, is logged with the
            // exception and not rethrown, so callers get no signal that it failed.
            WorkLogger.get().log(
                    logTag,
                    String.format("%s could not be %s", componentClass.getName(), enabled ? "enabled" : "disabled"),
                    e
            );

        }
    }

    static {
        logTag = WorkLogger.makeTag("PackageManagerHelper");
    }

}
