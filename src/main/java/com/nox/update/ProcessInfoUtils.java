package com.nox.update;

import android.content.Context;
import android.text.TextUtils;

import app.config3.ProcessInfo;
import app.prefs.PrefsClient;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * The per-package record of the update SDK, kept through PrefsClient in the file getPrefsName(pkg):
 * the stored offer ("info"), its hash, and the progress state with the version it aims at.
 */
public abstract class ProcessInfoUtils {
    static final String KEY_INFO = "info";
    static final String KEY_HASH = "hash";
    static final String KEY_STATE = "state";
    static final String KEY_VERSION = "vc";

    /** Offer stored, nothing started yet. */
    public static final int STATE_SAVED = 0;
    /** Download of the offered build started. */
    public static final int STATE_DOWNLOADING = 1;

    public static String getPrefsName(String pkg) {
        return "nox_pkg_" + pkg;
    }

    public static void saveInfo(Context context, UpdateInfo info) {
        String file = getPrefsName(info.pkg);
        PrefsClient.tryPutString(context, file, KEY_INFO, info.toJson().toString());
        PrefsClient.tryPutString(context, file, KEY_HASH, computeHash(info));
        PrefsClient.putInt(context, file, KEY_STATE, STATE_SAVED);
        PrefsClient.putInt(context, file, KEY_VERSION, info.versionCode);
    }

    /** The stored offer, or UpdateInfo.empty (flags -1) when there is none. */
    public static UpdateInfo loadInfo(Context context, String pkg) {
        String json = PrefsClient.getString(context, getPrefsName(pkg), KEY_INFO, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return new UpdateInfo(ProcessInfo.fromJson(new JSONObject(json)));
            } catch (Exception e) {
            }
        }
        return UpdateInfo.empty(pkg);
    }

    public static String getSavedHash(Context context, String pkg) {
        return PrefsClient.getString(context, getPrefsName(pkg), KEY_HASH, null);
    }

    public static String computeHash(UpdateInfo info) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.toJson().toString().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** -1 when the package has no record. */
    public static int getSavedState(Context context, String pkg) {
        return PrefsClient.getInt4(context, getPrefsName(pkg), KEY_STATE, -1);
    }

    public static void saveState(Context context, String pkg, int state, int versionCode) {
        PrefsClient.putInt(context, getPrefsName(pkg), KEY_STATE, state);
        PrefsClient.putInt(context, getPrefsName(pkg), KEY_VERSION, versionCode);
    }

    public static int getSavedVersionCode(Context context, String pkg) {
        return PrefsClient.getInt4(context, getPrefsName(pkg), KEY_VERSION, 0);
    }

    public static void clearRecord(Context context, String pkg) {
        PrefsClient.clear(context, getPrefsName(pkg));
    }
}
