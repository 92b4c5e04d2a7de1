/*
 * Wraps an AppConfig implementation that it instantiates by class name and forwards most getters
 * to it. The three server URL getters go through ConfigManager with the wrapped config instead.
 * The version name and code are read once at construction and cached, with fallbacks when they are
 * empty or not positive.
 */
package app.analytics5;

import app.sdk.AppConfig;

import app.adinfo.PackageUtils;
import app.stats.AppInfo;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class ConfigProxy implements AppConfig {
    private final AppConfig it;

    private String versionName;
    private int versionCode;
    
    /**
     * The named class needs an accessible no-argument constructor; lookup, access and
     * instantiation failures propagate as the declared exceptions.
     */
    public ConfigProxy(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Class iclass = Class.forName(className);
        this.it = ((AppConfig) iclass.newInstance());
        versionName = it.getVersionName();
        versionCode = it.getVersionCode();
    }
    
    public String getAdvertisementServerUrl() {
        return ConfigManager.advertisementServerUrl(this.it);
    }

    public String getChannel() {
        return this.it.getChannel();
    }

    public String getClientID() {
        return this.it.getClientID();
    }

    public String getFakeIp() {
        return this.it.getFakeIp();
    }

    public String getOldClientID() {
        return this.it.getOldClientID();
    }

    public String getServerUrl() {
        return ConfigManager.serverUrl(this.it);
    }

    public String getSimplifyServerUrl() {
        return ConfigManager.simplifiedServerUrl(this.it);
    }

    public List getTags() {
        return this.it.getTags();
    }

    /**
     * A value of 0 or less is replaced by the package's version code from the app context and
     * cached, so the fallback runs again only while the result stays non-positive.
     */
    public int getVersionCode() {
        if (this.versionCode <= 0) {
            this.versionCode = PackageUtils.getVersionCode(AppInfo.getContext());
        }
        
        return this.versionCode;
    }

    /**
     * An empty cached name is re-read from the wrapped config on each call; if it is still empty
     * an error is logged and the empty or null value is returned.
     */
    public String getVersionName() {
        if (TextUtils.isEmpty(this.versionName)) {
            this.versionName = this.it.getVersionName();
        }
        
        if (TextUtils.isEmpty(this.versionName)) {
            Log.e("alex.acb", "versionName can not be NULL or empty");
        }
        
        return this.versionName;
    }

    public boolean isBrandWithA() {
        return this.it.isBrandWithA();
    }

    public String toString() {
        return "";
    }
}
