/*
 * Caches install metadata for the app. initFromPackage reads the version, label, icon, debug flag
 * and a channel value from the package's manifest meta-data and passes them to initAppInfo, which
 * stores them on the first call and then starts flag and preference setup plus a low-priority
 * background thread. The getters return the stored values. getAppId and getVersionCode fill
 * themselves in lazily from the package manager. isChannelMatched compares the current process
 * name with the stored channel and caches the outcome in channelState.
 */
package app.install;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.adinfo.AdPolicy;
import app.adinfo.DeviceChecker;
import app.adinfo.NibbleCodec;
import app.adinfo.PackageUtils;
import app.adinfo.ProcessNameUtil;
import app.flags.FeatureFlags;

import java.lang.reflect.Method;

/**
 * Base implementation that reads install metadata from the package's
 * {@code PackageInfo} meta-data and exposes it through {@link AppInfoProvider}.
 *
 * @see AppInfoProvider
 */
public abstract class AppInfoBase implements AppInfoProvider {

    /**
     * Meta-data key for the boolean debug flag, decoded once at class load; initFromPackage only
     * reads it when the key is present.
     */
    private static final String debugMetaKey = NibbleCodec.toSwappedString(new byte[]{});

    private static final String channelMetaKey = NibbleCodec.toSwappedString(new byte[]{});

    private static final String appIdMetaKey = NibbleCodec.toSwappedString(new byte[]{});

    /**
     * Captured from ApplicationInfo.icon and returned as-is by getPushMode.
     */
    private int iconRes;

    /** @see #getAppLabel() */
    private int labelRes;

    /**
     * Zero means unknown; getVersionCode then asks PackageUtils.
     */
    private int versionCode = 0;

    private String versionName;

    private boolean debugBuild;

    private String channel;

    /**
     * 0 = not yet decided, 1 = process name equals channel, 2 = it differs.
     */
    private int channelState = 0;

    /**
     * Also returned by getContext, so every context-based getter needs init to have run first.
     */
    private Application application;

    /**
     * Volatile so a thread that sees true also sees the fields written before it; first init wins
     * and later calls keep the stored values.
     */
    private volatile boolean initialized = false;

    /** @see #getAppId() */
    private String appId = null;

    /**
     * Only the field assignments are guarded by initialized; the setup below it and the background
     * thread run again on every call.
     */
    private void initAppInfo(Application app, int verCode, String verName, boolean isDebug,
                             String channel, int labelRes, int iconRes) {
        if (!this.initialized) {
            this.application = app;
            this.versionCode = verCode;
            this.versionName = verName;
            this.debugBuild = isDebug;
            this.channel = channel;
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.initialized = true;
        }
        FeatureFlags.init();
        ReferrerPrefs.warmUp();
        // Warms the channel-match cache and the app id, and runs the device check, off the calling
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 10 is Process.THREAD_PRIORITY_BACKGROUND.
                android.os.Process.setThreadPriority(10);
                AppInfoBase.this.isChannelMatched();
                AppInfoBase.this.getAppId();
                DeviceChecker.check();
            }
        }).start();

        // The reflective SDK entry point is skipped whenever AdPolicy reports a restriction.
        if (!AdPolicy.isRestricted()) {
            initMiitSdk(app);
        }
    }

    /**
     * Calls a static InitEntry(Context) looked up by class name through reflection; a missing
     * class or any invocation error is ignored.
     */
    private static void initMiitSdk(Application application) {
        try {
            Class<?> cls = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method method = cls.getMethod("InitEntry", new Class[]{Context.class});
            method.invoke(null, new Object[]{application});
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean isDebugBuild() {
        return this.debugBuild;
    }

    @Override
    public String getAppId() {
        // Resolves lazily. Flag 128 is GET_META_DATA, without which metaData is null. A missing
        // package or key yields "", which is cached like any other value, so the lookup runs at
        // most once until setAppId replaces it.
        String appId;
        String appId2 = "";
        String appId3 = this.appId;
        if (appId3 == null) {
            try {
                Context context = getContext();
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 128);
                appId2 = (packageInfo == null || packageInfo.applicationInfo.metaData == null) ? appId2 : packageInfo.applicationInfo.metaData.getString(appIdMetaKey, "");
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Bundle.getString with a default can still return null when the key maps to null,
            // hence this guard.
            if (appId2 != null) {
                appId = appId2;
            } else {
                appId = "";
            }
            setAppId(appId);
            return appId;
        }
        return appId3;
    }

    @Override
    public int getPushMode() {
        return this.iconRes;
    }

    @Override
    public Context getContext() {
        return this.application;
    }

    @Override
    public int getVersionCode() {
        // A non-positive code triggers a lookup on every call until PackageUtils returns something
        // positive.
        if (this.versionCode <= 0) {
            this.versionCode = PackageUtils.getVersionCode(this.application);
        }
        return this.versionCode;
    }

    @Override
    public String getVersionName() {
        return this.versionName;
    }

    public void setAppId(String appId) {
        // Locks on the class rather than the instance, so all instances share one lock.
        synchronized (AppInfoBase.class) {
            this.appId = appId;
        }
    }

    /**
     * Public entry for callers that already know the values; the first init or initFromPackage
     * call fixes them.
     */
    public void init(Application application, int versionCode, String versionName, boolean debug, String channel, int labelRes, int iconRes) {
        initAppInfo(application, versionCode, versionName, debug, channel, labelRes, iconRes);
    }

    /**
     * Compares the current process name with the configured one; the result
     * is cached once the process name is known.
     */
    @Override
    public boolean isChannelMatched() {
        // With an empty process name the state stays 0, so the comparison is retried on the next
        // call. Example: channel "pkg" with process "pkg:remote" gives state 2 and false; process
        // "pkg" gives 1 and true.
        if (this.channelState == 0) {
            String processName = ProcessNameUtil.processName();
            if (!TextUtils.isEmpty(processName)) {
                if (processName.equals(this.channel)) {
                    this.channelState = 1;
                } else {
                    this.channelState = 2;
                }
            }
        }
        return 1 == this.channelState;
    }

    @Override
    public Application getApplication() {
        return this.application;
    }

    /**
     * Reads package info and meta-data from the given context on first call,
     * falling back to the context itself when it is the application.
     */
    public void initFromPackage(Context context) {
        if (!this.initialized) {
            try {
                Application application = (Application) context.getApplicationContext();
                if (application == null && (context instanceof Application)) {
                    application = (Application) context;
                }
                String packageName = application.getPackageName();
                // 128 is GET_META_DATA so the manifest meta-data bundle is populated.
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(packageName, 128);
                if (packageInfo != null) {
                    int versionCode = packageInfo.versionCode;
                    String versionName = packageInfo.versionName;
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    Bundle metaData = applicationInfo.metaData;
                    int labelRes = applicationInfo.labelRes;
                    int iconRes = applicationInfo.icon;
                    boolean isDebug = false;
                    if (metaData != null) {
                        if (metaData.containsKey(debugMetaKey)) {
                            isDebug = metaData.getBoolean(debugMetaKey, false);
                        }
                        if (metaData.containsKey(channelMetaKey)) {
                            // The channel defaults to the package name and is replaced only when
                            // the meta-data key exists. isChannelMatched therefore is true in the
                            // main process unless the manifest overrides it.
                            packageName = metaData.getString(channelMetaKey, packageName);
                        }
                    }
                    // If getPackageInfo throws NameNotFoundException, nothing is stored and
                    // initialized stays false, so a later call tries again.
                    initAppInfo(application, versionCode, versionName, isDebug, packageName, labelRes, iconRes);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * Resolves the application label through the captured manifest label
     * resource id, swallowing any resolution failures.
     */
    @Override
    public String getAppLabel() {
        String label = "";
        try {
            // A labelRes of 0 or an unknown id throws inside getString, and the catch turns that
            // into "".
            return getContext().getString(this.labelRes);
        } catch (Exception e) {
            return label;
        }
    }
}
