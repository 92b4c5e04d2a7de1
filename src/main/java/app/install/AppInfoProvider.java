/*
 * Lists the install, package and attribution values the rest of the code reads through one object.
 * AppInfoBase covers application, context, version, app id, label and process matching, and
 * DefaultAppInfo supplies the rest from preferences and package utilities.
 */
package app.install;

import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * Access to the app's install and package information.
 */
public interface AppInfoProvider {

    Application getApplication();

    Context getContext();

    boolean isDebugBuild();

    int getMarketType();

    String getAppId();

    String getAppKey();

    int getPushMode();

    String getUserAgent();

    int getVersionCode();

    String getVersionName();

    String getChannel();

    int getTargetSdkVersion();

    String getSubChannel();

    String getDeviceToken();

    String getCountry();

    List getTags();

    String getBuildTime();

    long getInstallTime();

    long getLaunchTime();

    boolean isOverseas();

    long getLastUpdateTime();

    String getAppLabel();

    long getApkSize();

    String getSignatureHash();

    long getActivationTime();

    boolean isVersionMatched();

    boolean isNewUser();

    /**
     * In AppInfoBase this compares the process name with the channel captured at init, and caches
     * the result once the name is known.
     */
    boolean isChannelMatched();
}
