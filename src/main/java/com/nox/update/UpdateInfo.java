package com.nox.update;

import app.config3.ProcessInfo;

import org.json.JSONObject;

/**
 * A stored update offer for one package. flags is -1 when nothing is stored.
 */
public class UpdateInfo {
    public final String pkg;
    public final String channel;
    public final int versionCode;
    /** Prompt title. */
    public final String packageSource;
    public final int flags;
    public final String hash;
    public final String fileUrl;
    public final String fallbackUrl;
    public final String intentUri;
    /** Banner image URL. */
    public final String cacheKey;
    /** Second image URL. */
    public final String description;
    public final String title;
    /** Prompt message. */
    public final String apkPath;
    public final String iconUrl;
    public final String referrer;
    public final String md5;
    /** Third image URL. */
    public final String pkgLabel;
    /** Button label. */
    public final String webUrl;
    public final int revision;
    public final long timestamp;

    public UpdateInfo(String pkg, String channel, int versionCode, String packageSource, int flags, String hash,
            String fileUrl, String fallbackUrl, String intentUri, String cacheKey, String description, String title,
            String apkPath, String iconUrl, String referrer, String md5, String pkgLabel, String webUrl, int revision,
            long timestamp) {
        this.pkg = pkg;
        this.channel = channel;
        this.versionCode = versionCode;
        this.packageSource = packageSource;
        this.flags = flags;
        this.hash = hash;
        this.fileUrl = fileUrl;
        this.fallbackUrl = fallbackUrl;
        this.intentUri = intentUri;
        this.cacheKey = cacheKey;
        this.description = description;
        this.title = title;
        this.apkPath = apkPath;
        this.iconUrl = iconUrl;
        this.referrer = referrer;
        this.md5 = md5;
        this.pkgLabel = pkgLabel;
        this.webUrl = webUrl;
        this.revision = revision;
        this.timestamp = timestamp;
    }

    public UpdateInfo(ProcessInfo p) {
        this(p.pkg, p.channel, p.versionCode, p.title, p.flags, p.hash, p.fileUrl, p.fallbackUrl, p.intentUri,
                p.image, p.description, p.source, p.message, p.icon, p.referrer, p.md5, p.label, p.button,
                p.revision, p.timestamp);
    }

    /** The record of a package with no stored offer. */
    public static UpdateInfo empty(String pkg) {
        return new UpdateInfo(pkg, null, 0, null, -1, null, null, null, null, null, null, null, null, null, null,
                null, null, null, 0, 0L);
    }

    public JSONObject toJson() {
        ProcessInfo p = new ProcessInfo();
        p.pkg = pkg;
        p.channel = channel;
        p.versionCode = versionCode;
        p.title = packageSource;
        p.flags = flags;
        p.hash = hash;
        p.fileUrl = fileUrl;
        p.fallbackUrl = fallbackUrl;
        p.intentUri = intentUri;
        p.image = cacheKey;
        p.description = description;
        p.source = title;
        p.message = apkPath;
        p.icon = iconUrl;
        p.referrer = referrer;
        p.md5 = md5;
        p.label = pkgLabel;
        p.button = webUrl;
        p.revision = revision;
        p.timestamp = timestamp;
        return p.toJson();
    }
}
