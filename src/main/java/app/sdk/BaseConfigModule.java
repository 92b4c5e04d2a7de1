/*
 * Base for modules that read configuration values. getProperty uses the local Properties when it
 * is non-null and otherwise reads an AppInfo asset property under the stored app key. The
 * constructor keeps the application context when one exists and can register with AppInfo for
 * errors under that key. Each reported error posts onInitialized to the main thread, a hook
 * subclasses may override.
 */
package app.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.stats.AppInfo;

import java.util.Properties;

public abstract class BaseConfigModule implements AppInfo.ErrorListener {
    private String appKey;
    protected final Context context;
    private Properties properties;

    protected BaseConfigModule(Context context, String str, String str2, boolean z) {
        // Delegates with error registration turned on.
        this(context, str, str2, z, true);
    }

    public String getProperty(String str, String str2) {
        Properties properties2 = this.properties;
        if (properties2 != null) {
            return properties2.getProperty(str, str2);
        }
        return AppInfo.readAssetProperty(this.appKey, str, str2);
    }

    protected void onInitialized() {
    }

    @Override
    public void onError(String error) {
        // Posting to the main looper makes onInitialized run on the main thread whatever thread
        // reported the error.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onInitialized();
            }
        });
    }

    protected BaseConfigModule(Context context2, String str, String str2, boolean z, boolean z2) {
        Context applicationContext = context2.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        this.context = applicationContext != null ? applicationContext : context2;
        this.appKey = str;
        if (z2) {
            AppInfo.registerErrors(this, str);
        }
    }
}
