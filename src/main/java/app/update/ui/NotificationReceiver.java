/*
 * Builds broadcast PendingIntents for update notifications and handles them when the user acts on
 * one. Each of five actions is the app's package name plus a fixed suffix, and the factories pack
 * the AppUpdateInfo, a show id and a source string into the intent. onReceive matches the action.
 * handleIntent then installs, opens a deep link, runs ApkInstaller or opens the official url,
 * while a cancel only reports. Every path reads the same two extras back and logs a click event
 * through EventLogger with the same event id.
 */
package app.update.ui;

import app.notify.UpdateReceiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.adinfo.EventDispatcher;
import app.adinfo.NibbleCodec;

import app.launcher.OpenUrlTask;

import app.update3.EventBuilder;
import app.update3.EventLogger;

import app.install3.AppUpdateInfo;

import app.update2.UpdateHandler;

import app.installer.ApkInstaller;
import app.installer.InstallChecker;

import com.nox.update.UpdateManager;

import java.io.File;

public class NotificationReceiver extends android.content.BroadcastReceiver {

    /**
     * NibbleCodec.toSwappedString turns these label bytes into a string at each use. The result is
     * the click type of the dp, gp and official events, and in reportNotifyEvent it is the version
     * for flagged updates.
     */
    private static final byte[] encodedLabel = new byte[]{
            -106, -26, 55, 71, 22, -58, -58,
    };

    /**
     * Reports a cancel with result 1. Nothing is logged when the intent holds no parsable
     * AppUpdateInfo.
     */
    private void handleCancel(Context context, Intent intent) {
        AppUpdateInfo updateInfo = AppUpdateInfo.fromIntent(intent);
        if (updateInfo == null) {
            return;
        }
        reportNotifyEvent(context, intent, "notify", "cancel", 1, updateInfo);
    }

    /**
     * Each factory gives its action its own request code, here 1, and goes through
     * buildPendingIntent.
     */
    public static PendingIntent getInstallPendingIntent(Context context, AppUpdateInfo appUpdateInfo, long showId, String source) {
        return buildPendingIntent(context, installAction(context.getPackageName()), 1, appUpdateInfo, showId, source);
    }

    private void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        /*
            1. try to parse AppUpdateInfo from intent
            2. source
            3. showId
         */
        AppUpdateInfo updateInfo = AppUpdateInfo.fromIntent(intent);
        if (updateInfo == null) {
            return;
        }
        String source;
        // The image loader is reset for every handled action before the branch runs, and the
        // official branch later reads its url from the same loader.
        UpdateReceiver.getInstance().getImageLoader().reset();
        source = intent.getStringExtra("extra_source");
        // The show id falls back to -1 when the extra is missing, the same default
        // reportNotifyEvent uses.
        long showId = intent.getLongExtra("extra_show_id", -1L);
        /*
        install
         */
        if (installAction(context.getPackageName()).equals(action)) {
            // UpdateHandler gets the false flag and the source, and its boolean result is reported
            // as 1 or 0.
            boolean success1 = new UpdateHandler(updateInfo, false, source).checkAndInstall(context);
            reportNotifyEvent(context, intent, "notify", "install", success1 ? 1 : 0, updateInfo);
        } else if (dpAction(context.getPackageName()).equals(action)) {
            //intent uri
            UpdateReceiver.getInstance().tryInstall(context, updateInfo);
            // The result of tryInstall is not read, so the dp branch always reports result 1. The
            // type is webview for a search-prefixed uri and dp otherwise.
            String opType1 = updateInfo.hasSearchPrefix() ? "webview" : "dp";
            String intentUri = updateInfo.intentUri;
            int versionCode = updateInfo.versionCode;
            String packageName = updateInfo.packageName;
            int installState = updateInfo.getInstallState(context);
            EventLogger.reportNeptune(67305333, EventBuilder.buildClickBundle(showId, source, opType1, "notify", NibbleCodec.toSwappedString(encodedLabel), 1, intentUri, versionCode, packageName, installState), true);
            // gp
        } else if (gpAction(context.getPackageName()).equals(action)) {
            // The boolean result of ApkInstaller is reported as 1 or 0, with gp as the type.
            boolean success2 = new ApkInstaller(updateInfo, source).install(context);
            String opType2 = "gp";
            String intentUri2 = updateInfo.intentUri;
            int versionCode2 = updateInfo.versionCode;
            String packageName2 = updateInfo.packageName;
            int installState2 = updateInfo.getInstallState(context);
            EventLogger.reportNeptune(67305333, EventBuilder.buildClickBundle(showId, source, opType2, "notify", NibbleCodec.toSwappedString(encodedLabel), success2 ? 1 : 0, intentUri2, versionCode2, packageName2, installState2), true);
        } else if (officialAction(context.getPackageName()).equals(action)) {
            //official url
            String intentUri3 = UpdateReceiver.getInstance().getImageLoader().getOfficialUrl();
            // The url that is opened and logged comes from the image loader, not from
            // updateInfo.intentUri.
            boolean success3 = new OpenUrlTask(intentUri3, updateInfo, source).openUrl(context);
            int versionCode3 = updateInfo.versionCode;
            String packageName3 = updateInfo.packageName;
            int installState3 = updateInfo.getInstallState(context);
            EventLogger.reportNeptune(67305333, EventBuilder.buildClickBundle(showId, source, "official", "notify", NibbleCodec.toSwappedString(encodedLabel), success3 ? 1 : 0, intentUri3, versionCode3, packageName3, installState3), true);
        }
    }

    public static PendingIntent getDpPendingIntent(Context context, AppUpdateInfo appUpdateInfo, long showId, String source) {
        return buildPendingIntent(context, dpAction(context.getPackageName()), 2, appUpdateInfo, showId, source);
    }

    public static PendingIntent getGpPendingIntent(Context context, AppUpdateInfo appUpdateInfo, long showId, String source) {
        return buildPendingIntent(context, gpAction(context.getPackageName()), 3, appUpdateInfo, showId, source);
    }

    /**
     * Writes the update info, show id and source into an intent limited to this app's package, so
     * only this app's receivers get the broadcast. The request code differs per action.
     */
    private static PendingIntent buildPendingIntent(Context context, String action, int requestCode, AppUpdateInfo appUpdateInfo, long showId, String source) {
        Intent intent = new Intent(action);
        appUpdateInfo.writeToIntent(intent);
        intent.putExtra("extra_show_id", showId);
        intent.putExtra("extra_source", source);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent, 0x0C000000);
    }

    /**
     * Action names are rebuilt on every call. For example, package com.example gives
     * com.example.vector.in, and the other helpers differ only in their suffix.
     */
    private static final String installAction(String appPackage) {
        StringBuilder sb = new StringBuilder();
        sb.append(appPackage);
        sb.append(".vector.in");
        return sb.toString();
    }

    private static final String gpAction(String appPackage) {
        StringBuilder sb = new StringBuilder();
        sb.append(appPackage);
        sb.append(".vector.gin");
        return sb.toString();
    }

    private static final String cancelAction(String appPackage) {
        StringBuilder sb = new StringBuilder();
        sb.append(appPackage);
        sb.append(".vector.rno");
        return sb.toString();
    }

    private static final String dpAction(String appPackage) {
        StringBuilder sb = new StringBuilder();
        sb.append(appPackage);
        sb.append(".vector.dp");
        return sb.toString();
    }

    /**
     * Ignores a null intent or an intent without an action. The four click actions share
     * handleIntent, the cancel action goes to handleCancel, and any other action is dropped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        if (intent == null || (action = intent.getAction()) == null) {
            return;
        }
        if (installAction(context.getPackageName()).equals(action) || dpAction(context.getPackageName()).equals(action) || gpAction(context.getPackageName()).equals(action) || officialAction(context.getPackageName()).equals(action)) {
            handleIntent(context, intent);
        } else if (cancelAction(context.getPackageName()).equals(action)) {
            handleCancel(context, intent);
        }
    }

    private static final String officialAction(String appPackage) {
        StringBuilder sb = new StringBuilder();
        sb.append(appPackage);
        sb.append(".vector.oin");
        return sb.toString();
    }

    public static PendingIntent getOfficialPendingIntent(Context context, AppUpdateInfo appUpdateInfo, long showId, String source) {
        return buildPendingIntent(context, officialAction(context.getPackageName()), 4, appUpdateInfo, showId, source);
    }

    /**
     * Cancel intents use request code 5 and carry the same extras as the others, which
     * handleCancel needs to rebuild the AppUpdateInfo.
     */
    public static PendingIntent getCancelPendingIntent(Context context, AppUpdateInfo appUpdateInfo, long showId, String source) {
        return buildPendingIntent(context, cancelAction(context.getPackageName()), 5, appUpdateInfo, showId, source);
    }

    /**
     * Picks the version label and target from updateInfo, checking the details prefix, then the
     * search prefix, then a plain url, then the flags, so the first match wins. For flagged or
     * unmatched info the target is the downloaded file's path when one exists, and the intent uri
     * otherwise.
     */
    private void reportNotifyEvent(Context context, Intent intent, String category, String type, int res, AppUpdateInfo appUpdateInfo) {
        File download = null;
        String target;
        try {
            // Any exception from the download lookup is swallowed, which leaves download null so
            // the target falls back to intentUri.
            download = UpdateManager.getInstance(context).getDownloadFile(appUpdateInfo.packageName);
        } catch (Exception e) {
        }
        String version;
        if (appUpdateInfo.hasDetailsPrefix()) {
            // A details-prefixed uri reports official when InstallChecker.isOfficial holds, and gp
            // otherwise.
            version = InstallChecker.isOfficial(context) ? "official" : "gp";
            target = appUpdateInfo.intentUri;
        } else if (appUpdateInfo.hasSearchPrefix()) {
            target = appUpdateInfo.intentUri;
            version = "webview";
        } else if (appUpdateInfo.isPlainUrl()) {
            target = appUpdateInfo.intentUri;
            version = "dp";
        } else if (appUpdateInfo.isFlag1Set() || appUpdateInfo.isFlag64Set()) {
            // Flagged updates report the label string, or that string prefixed with non_ when
            // EventDispatcher.isEnabled is false.
            version = EventDispatcher.isEnabled(context) ? NibbleCodec.toSwappedString(encodedLabel) : "non_" + NibbleCodec.toSwappedString(encodedLabel);
            target = download == null ? appUpdateInfo.intentUri : download.getAbsolutePath();
        } else {
            target = download == null ? appUpdateInfo.intentUri : download.getAbsolutePath();
            version = "unknown";
        }
        String source = intent.getStringExtra("extra_source");
        // category, type and res come straight from the caller, so the values handleCancel passes
        // appear here unchanged.
        EventLogger.reportNeptune(67305333, EventBuilder.buildClickBundle(intent.getLongExtra("extra_show_id", -1L), source, version, category, type, res, target, appUpdateInfo.versionCode, appUpdateInfo.downloadUrl, appUpdateInfo.getInstallState(context)), true);
    }
}
