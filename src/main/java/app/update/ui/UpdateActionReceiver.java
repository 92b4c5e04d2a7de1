/*
 * Handles three broadcasts: an update-available notice, the main activity starting, and a download
 * success for this app. Each broadcast is handled only when InstallSession.acquireLock succeeds;
 * otherwise it is dropped. Update-available notices may preload the update's images and start
 * notification tasks. Main-activity starts retry pending updates through UpdateReceiver and
 * UpdateManager.
 */
package app.update.ui;

import app.notify.DelayedNotificationTask;
import app.notify.ImageNotification;
import app.notify.ShownRecords;
import app.notify.UpdateReceiver;
import app.install3.AppUpdateInfo;
import app.stats.AppInfo;
import app.update.ImageLoader;
import app.settings.UpdateSettings;
import app.update3.EventBuilder;
import app.update3.EventLogger;
import app.update3.InstallSession;

import com.nox.update.DownloadManager;
import com.nox.update.UpdateManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Update Action Receiver - Handles update-related broadcasts
 *
 * Catches:
 * - App update available broadcasts
 * - Main activity start events
 * - Download completion events
 */
public class UpdateActionReceiver extends BroadcastReceiver {

    /**
     * Created lazily on the first matching broadcast.
     */
    private Handler mainHandler;

    private UpdateActionReceiver() {
    }

    /**
     * Branches on the action; any other action falls through with no effect. In debuggable builds
     * the settings are refreshed first, so the lookup sees current values.
     */
    private void handleAction(Context context, Intent intent) {
        UpdateReceiver receiver = UpdateReceiver.getInstance();
        UpdateSettings settings = receiver.getImageLoader();
        boolean debuggable = AppInfo.isDebuggable();

        String packageName = context.getPackageName();
        boolean hasUpdate = false;

        if ("org.neptune.act.APUP".equals(intent.getAction())) {
            String pkg = intent.getStringExtra("pkg");

            // Broadcasts that name another package are ignored, so only this app's own update is
            // handled.
            if (!packageName.equals(pkg)) {
                return;
            }

            if (debuggable) {
                settings.refresh();
            }

            AppUpdateInfo info = receiver.findUpdateInfo(context, pkg);

            // hasUpdate needs both a found info and an available update, and it guards every later
            // use of info.
            if (info != null && info.isUpdateAvailable()) {
                hasUpdate = true;
            }

            if (hasUpdate) {
                // Images are preloaded unless flag 512 is set.
                if (!info.isFlag512Set()) {
                    preloadImages(context, info);
                }

                String requestType = intent.getStringExtra("REQUEST_TYPE");
                // Only auto requests post notifications. The delayed task runs when flag 256 is
                // set or ShownRecords reports a display today, and the image notification always
                // runs.
                if ("auto".equals(requestType)) {
                    if (info.isFlag256Set() || ShownRecords.isShownToday()) {
                        new DelayedNotificationTask(context, requestType).execute(info);
                    }
                    new ImageNotification(context, requestType).execute(info);
                }
            }
        } else if ("org.neptune.act.mainactivity.start".equals(intent.getAction())) {
            // Both notification tasks are tagged pending and handed to tryGetUpdate, then
            // UpdateManager processes its pending list.
            receiver.tryGetUpdate(context, packageName, new DelayedNotificationTask(context, "pending"));
            receiver.tryGetUpdate(context, packageName, new ImageNotification(context, "pending"));
            UpdateManager.getInstance(context).processPendingList(false, "pending");
        } else if (DownloadManager.ACTION_DOWNLOAD_SUCCESS(context.getPackageName()).equals(intent.getAction())) {
            // Only debuggable builds react, re-running the lookup for this app's own package; the
            // returned info is not used here.
            if (debuggable) {
                String pkg = intent.getStringExtra("pkg");
                if (!TextUtils.isEmpty(pkg) && pkg.equals(packageName)) {
                    receiver.findUpdateInfo(context, pkg);
                }
            }
        }
    }

    /**
     * Loads three images, keyed by cacheKey, description and pkgLabel, independently. Each load
     * reports its own preload event with status 1 on success or 0 on error, so one failed image
     * does not stop the others. Nothing is loaded when the settings provide no loader.
     */
    public static void preloadImages(Context context, final AppUpdateInfo info) {
        UpdateReceiver receiver = UpdateReceiver.getInstance();
        UpdateSettings settings = receiver.getImageLoader();

        ImageLoader loader = settings.getLoader();
        if (loader == null) {
            return;
        }

        loader.load(context, info.cacheKey, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                EventLogger.reportEvent(67305333,
                        EventBuilder.buildImagePreloadBundle(-1L, info.cacheKey, 1), 1);
            }

            @Override
            public void onError(String url) {
                EventLogger.reportEvent(67305333,
                        EventBuilder.buildImagePreloadBundle(-1L, info.cacheKey, 0), 1);
            }
        });

        loader.load(context, info.description, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                EventLogger.reportEvent(67305333,
                        EventBuilder.buildImagePreloadBundle(-1L, info.description, 1), 1);
            }

            @Override
            public void onError(String url) {
                EventLogger.reportEvent(67305333,
                        EventBuilder.buildImagePreloadBundle(-1L, info.description, 0), 1);
            }
        });

        loader.load(context, info.pkgLabel, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                EventLogger.reportEvent(67305333,
                        EventBuilder.buildImagePreloadBundle(-1L, info.pkgLabel, 1), 1);
            }

            @Override
            public void onError(String url) {
                EventLogger.reportEvent(67305333,
                        EventBuilder.buildImagePreloadBundle(-1L, info.pkgLabel, 0), 1);
            }
        });
    }

    /**
     * Registered as not exported, so other apps cannot deliver broadcasts to it. The
     * download-success action is built from this app's package name.
     */
    public static void register(Context context) {
        if (AppInfo.isDebuggable()) {
            File debugFile = new File(context.getFilesDir(), "");
            debugFile.delete();
        }

        IntentFilter filter = new IntentFilter("org.neptune.act.APUP");
        filter.addAction("org.neptune.act.mainactivity.start");
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_SUCCESS(context.getPackageName()));
        ContextCompat.registerReceiver(context, new UpdateActionReceiver(), filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // The filter's three actions are checked again, and anything else is ignored.
        if ("org.neptune.act.APUP".equals(action) ||
                "org.neptune.act.mainactivity.start".equals(action) ||
                DownloadManager.ACTION_DOWNLOAD_SUCCESS(context.getPackageName()).equals(action)) {

            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                return;
            }

            InstallSession session = new InstallSession(context, filesDir.getAbsolutePath(), "");
            // If the lock is unavailable, the session's streams are closed and the broadcast is
            // dropped without handling.
            if (!session.acquireLock()) {
                session.closeStreams();
                return;
            }

            handleAction(context, intent);
            session.delete();
        }
    }
}
