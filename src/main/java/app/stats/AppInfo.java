/*
 * Static facade over the SDK's shared state. Most getters forward one call to the object returned
 * by Bootstrap.getTracker(). Listener registration, config lookups and events go through
 * Bootstrap.getBridge2() or Bootstrap.getAppModule(), and they quietly fall back or do nothing
 * when those return null. init and initSdk pass DefaultAppInfo.getInstance() to
 * Bootstrap.setTracker and then initialise it, either from a Context alone or from explicit build
 * values. readAssetProperty adds an asset-file fallback for when no bridge is present.
 */
package app.stats;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import app.adinfo.IoUtils;
import app.sdk.Bootstrap;
import app.bootstrap.UserInfo;
import app.install.DefaultAppInfo;
import lookup.LookupTable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 应用信息
 * 提供应用基本信息的获取方法
 */
public abstract class AppInfo {
    /**
     * 事件监听器
     */
    public interface StatsListener {
        /**
         * Passed through registerStats to the bridge's registerListener, together with the
         * caller's string array.
         */
        void onStats(String event, Map params);
    }

    public interface ErrorListener {
        void onError(String error);
    }

    public static String getAppId2() {
        return Bootstrap.getTracker().getAppId();
    }

    /**
     * When getBridge2 returns null the listener is dropped without error, so registering before a
     * bridge exists has no effect and is not retried here.
     */
    public static void registerStats(StatsListener statsListener, String... strArr) {
        Bootstrap.Bridge reporter = Bootstrap.getBridge2();
        if (reporter != null) {
            reporter.registerListener(statsListener, strArr);
        }
    }

    public static void registerErrors(ErrorListener errorListener, String... strArr) {
        Bootstrap.Bridge reporter = Bootstrap.getBridge2();
        if (reporter != null) {
            reporter.registerResultCallback(errorListener, strArr);
        }
    }

    public static void init(Context context) {
        Bootstrap.setTracker(DefaultAppInfo.getInstance());
        DefaultAppInfo.getInstance().initFromPackage(context);
    }

    public static void initSdk(Application application, int buildCode, String channel, boolean debug, String channel2, int largeIcon, int smallIcon) {
        Bootstrap.setTracker(DefaultAppInfo.getInstance());
        DefaultAppInfo.getInstance().init(application, buildCode, channel, debug, channel2, largeIcon, smallIcon);
    }

    /**
     * Returns the default str2 when there is no bridge; otherwise the bridge decides, including
     * what comes back for an unknown key.
     */
    public static String getConfig(String str, String str2) {
        Bootstrap.Bridge reporter = Bootstrap.getBridge2();
        return reporter == null ? str2 : reporter.getConfigValue(str, str2);
    }

    /**
     * The arguments are asset file name, key and default. With a bridge, all three go to
     * getScopedConfigValue and the asset is never read.
     */
    public static String readAssetProperty(String str, String str2, String str3) {
        Bootstrap.Bridge reporter = Bootstrap.getBridge2();
        if (reporter != null) {
            return reporter.getScopedConfigValue(str, str2, str3);
        }
        InputStream inputStream = null;
        try {
            // The asset is opened through getContext(), which is the tracker's Context.
            inputStream = getContext().getAssets().open(str);
            Properties properties = new Properties();
            properties.load(inputStream);
            // A key missing from the file yields str3, the same default as a missing or unreadable
            // file.
            return properties.getProperty(str2, str3);
        } catch (IOException unused) {
            return str3;
        } finally {
            // Runs on every path, including the returns inside try and catch, so an opened stream
            // is not left open.
            IoUtils.closeQuietly(inputStream);
        }
    }

    public static int getBuildCode() {
        return Bootstrap.getTracker().getVersionCode();
    }

    public static String getVersionName3() {
        return Bootstrap.getTracker().getVersionName();
    }

    /**
     * Each getter below returns exactly what its tracker call returns, whatever its own name
     * suggests: isDebuggable reports isChannelMatched, getChannel reports getSignatureHash and
     * getUserId reports getAppLabel.
     */
    public static boolean isDebuggable() {
        return Bootstrap.getTracker().isChannelMatched();
    }

    public static String getChannel() {
        return Bootstrap.getTracker().getSignatureHash();
    }

    public static String getPackageName() {
        return Bootstrap.getTracker().getAppKey();
    }

    public static Application getApplication() {
        return Bootstrap.getTracker().getApplication();
    }

    public static String getChannelName() {
        return Bootstrap.getTracker().getChannel();
    }

    public static String getUserId() {
        return Bootstrap.getTracker().getAppLabel();
    }

    public static String getSerial() {
        return Bootstrap.getTracker().getUserAgent();
    }

    public static boolean isBackground() {
        return Bootstrap.getTracker().isNewUser();
    }

    public static boolean isTestMode() {
        return Bootstrap.getTracker().isDebugBuild();
    }

    public static boolean isDebug() {
        return Bootstrap.getTracker().isOverseas();
    }

    public static String getPlatform() {
        return Bootstrap.getTracker().getBuildTime();
    }

    public static int getNetworkType() {
        return Bootstrap.getTracker().getMarketType();
    }

    /**
     * The only status getter here that does not read the tracker; it asks LookupTable.isEnabled
     * instead.
     */
    public static boolean isSdkReady() {
        return LookupTable.isEnabled();
    }

    public static String getDeviceModel() {
        return Bootstrap.getTracker().getDeviceToken();
    }

    public static String getUpdateTime() {
        return Bootstrap.getTracker().getCountry();
    }

    /**
     * Of the three time getters, getFirstInstallTime reads getActivationTime, getLaunchTime reads
     * getInstallTime and getStartupTime reads getLaunchTime, so check which value a caller needs.
     */
    public static long getFirstInstallTime() {
        return Bootstrap.getTracker().getActivationTime();
    }

    public static long getLaunchTime() {
        return Bootstrap.getTracker().getInstallTime();
    }

    public static long getStartupTime() {
        return Bootstrap.getTracker().getLaunchTime();
    }

    public static int getNetworkState() {
        return Bootstrap.getTracker().getTargetSdkVersion();
    }

    public static boolean isForeground() {
        return Bootstrap.getTracker().isVersionMatched();
    }

    public static Context getContext() {
        return Bootstrap.getTracker().getContext();
    }

    public static int getSdkLevel() {
        return Bootstrap.getTracker().getPushMode();
    }

    public static String getDeviceName() {
        return Bootstrap.getTracker().getSubChannel();
    }

    /**
     * Dropped silently when Bootstrap.getAppModule() returns null; otherwise the name, int and
     * Bundle go unchanged to onEvent.
     */
    public static void sendEvent(String str, int i, Bundle bundle) {
        Bootstrap.EventCallback eventSender = Bootstrap.getAppModule();
        if (eventSender == null) {
            return;
        }
        eventSender.onEvent(str, i, bundle);
    }

    public static List getTags2() {
        return Bootstrap.getTracker().getTags();
    }

    /**
     * Looper.myLooper() is null on a thread without a Looper, so such threads compare unequal and
     * get false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * The callback type is NativeLibLoader.LoadCallback, and it is handed to
     * Bootstrap.setEventListener rather than to the bridge.
     */
    public static void setErrorListener(app.adinfo.NativeLibLoader.LoadCallback errorListener) {
        Bootstrap.setEventListener(errorListener);
    }

    public static long getLaunchCount() {
        return Bootstrap.getTracker().getLastUpdateTime();
    }

    public static long getUsedMemory() {
        return Bootstrap.getTracker().getApkSize();
    }

    /**
     * Remote switches of the SDK parts (keyword upload work, function-name prefetch, activation
     * forwarding, environment report); each is on unless its config value is "0".
     */
    public static boolean isWorkEnabled() {
        // Only an exact "0" turns a switch off; with no bridge, getConfig returns the "1" default,
        // so the switch stays on.
        return !"0".equals(getConfig("", "1"));
    }

    public static boolean isPrefetchEnabled() {
        return !"0".equals(getConfig("", "1"));
    }

    public static boolean isSdkEnabled() {
        return !"0".equals(getConfig("", "1"));
    }

    public static boolean isEnvReportEnabled() {
        return !"0".equals(getConfig("", "1"));
    }

    public static UserInfo getUser() {
        return null;
    }
}
