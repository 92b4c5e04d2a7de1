package app.install3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.nox.update.UpdateInfo;
import com.nox.update.UpdateManager;

import java.io.File;

/**
 * An update offer joined with the installed package it updates; the payload the update tasks,
 * prompt screen, dialogs and notifications pass around (also through intents).
 */
public class AppUpdateInfo {
    static final String DETAILS_PREFIX = "market://details";
    static final String SEARCH_PREFIX = "webview:";
    private static final String EXTRA = "nox_";

    public String packageName;
    public String channel;
    public int versionCode;
    /** Prompt title. */
    public String packageSource;
    public int flags;
    public String hash;
    public String fileUrl;
    public String fallbackUrl;
    public String intentUri;
    /** Banner image URL. */
    public String cacheKey;
    public String description;
    public String title;
    /** Prompt message. */
    public String apkPath;
    public String iconUrl;
    public String referrer;
    public String md5;
    public String pkgLabel;
    /** Positive button label. */
    public String webUrl;
    public int revision;
    public long timestamp;
    /** The URL the APK downloads from (fileUrl). */
    public String downloadUrl;
    /** Identifies the offer in the display counters. */
    public String sourceKey;
    public int installedVersionCode;

    private AppUpdateInfo() {
    }

    public AppUpdateInfo(UpdateInfo info, PackageInfo installed) {
        packageName = info.pkg;
        channel = info.channel;
        versionCode = info.versionCode;
        packageSource = info.packageSource;
        flags = info.flags;
        hash = info.hash;
        fileUrl = info.fileUrl;
        fallbackUrl = info.fallbackUrl;
        intentUri = info.intentUri;
        cacheKey = info.cacheKey;
        description = info.description;
        title = info.title;
        apkPath = info.apkPath;
        iconUrl = info.iconUrl;
        referrer = info.referrer;
        md5 = info.md5;
        pkgLabel = info.pkgLabel;
        webUrl = info.webUrl;
        revision = info.revision;
        timestamp = info.timestamp;
        downloadUrl = info.fileUrl;
        sourceKey = info.hash;
        installedVersionCode = installed == null ? -1 : installed.versionCode;
    }

    /** An offer is pending while it is stored and newer than the installed build. */
    public boolean isUpdateAvailable() {
        return flags != -1 && versionCode > installedVersionCode;
    }

    public boolean isFlag1Set() {
        return (flags & 1) != 0;
    }

    public boolean isFlag64Set() {
        return (flags & 64) != 0;
    }

    public boolean isFlag128Set() {
        return (flags & 128) != 0;
    }

    public boolean isFlag256Set() {
        return (flags & 256) != 0;
    }

    public boolean isFlag512Set() {
        return (flags & 512) != 0;
    }

    /** The offer is a link to open (store page, web page or deep link) rather than an APK. */
    public boolean isPlainUrl() {
        return !TextUtils.isEmpty(intentUri);
    }

    public boolean isWebUrl() {
        return isPlainUrl() && (intentUri.startsWith("http://") || intentUri.startsWith("https://"));
    }

    public boolean hasDetailsPrefix() {
        return isPlainUrl() && intentUri.startsWith(DETAILS_PREFIX);
    }

    public boolean isDetailsUri() {
        return hasDetailsPrefix();
    }

    public boolean isMarketDetailsUri() {
        return hasDetailsPrefix() || (isWebUrl() && intentUri.contains("play.google.com/store/apps/details"));
    }

    public boolean hasSearchPrefix() {
        return isPlainUrl() && intentUri.startsWith(SEARCH_PREFIX);
    }

    /** The web address behind a webview link. */
    public String resolveUrl() {
        return hasSearchPrefix() ? intentUri.substring(SEARCH_PREFIX.length()) : intentUri;
    }

    /** 2: the offered build is installed; 1: its APK is downloaded; 0: neither. */
    public int getInstallState(Context context) {
        if (installedVersionCode >= versionCode) {
            return 2;
        }
        File file = UpdateManager.getInstance(context).getDownloadFile(packageName);
        return file != null && file.exists() ? 1 : 0;
    }

    public void writeToIntent(Intent intent) {
        intent.putExtra(EXTRA + "info", new UpdateInfo(packageName, channel, versionCode, packageSource, flags, hash,
                fileUrl, fallbackUrl, intentUri, cacheKey, description, title, apkPath, iconUrl, referrer, md5,
                pkgLabel, webUrl, revision, timestamp).toJson().toString());
        intent.putExtra(EXTRA + "installed_vc", installedVersionCode);
    }

    public static AppUpdateInfo fromIntent(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra(EXTRA + "info");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            UpdateInfo info = new UpdateInfo(app.config3.ProcessInfo.fromJson(new org.json.JSONObject(json)));
            AppUpdateInfo result = new AppUpdateInfo(info, null);
            result.installedVersionCode = intent.getIntExtra(EXTRA + "installed_vc", -1);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
