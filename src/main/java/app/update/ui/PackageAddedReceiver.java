package app.update.ui;

import app.notify.UpdateReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.adinfo.PackageUtils;

import app.update3.EventBuilder;
import app.update3.EventLogger;
import app.install3.AppUpdateInfo;
import app.stats.AppInfo;

import com.nox.update.UpdateInfo;
import com.nox.update.UpdateInfoStore;

/**
 * Package Added Receiver - Tracks app installations
 *
 * Monitors PACKAGE_ADDED and PACKAGE_REPLACED broadcasts:
 * - Detects upgrades of packages with stored update info
 * - Sends analytics events
 * - Re-schedules updates after installation
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    private PackageAddedReceiver() {
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addDataScheme("package");

        context.registerReceiver(new PackageAddedReceiver(), filter);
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

        // Only process PACKAGE_ADDED actions
        if (!"android.intent.action.PACKAGE_ADDED".equals(action)) {
            return;
        }

        String receivedPackage = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();

        // Check if we're tracking this package
        String signature = UpdateInfoStore.getSignature(context, receivedPackage);
        if (TextUtils.isEmpty(signature)) {
            return;
        }

        int pendingVersionCode = UpdateInfoStore.getVersionCode(context, receivedPackage);
        if (pendingVersionCode == Integer.MIN_VALUE) {
            return;
        }

        int currentVersionCode = PackageUtils.getPackageVersionCode(context, receivedPackage);
        if (currentVersionCode < pendingVersionCode) {
            return;
        }

        long timestamp = UpdateInfoStore.getTimestamp(context, receivedPackage);
        if (System.currentTimeMillis() - timestamp > 3600000L) { // 1 hour timeout
            return;
        }

        // Log analytics event for package upgrade
        EventLogger.reportNeptune(67285109, EventBuilder.buildInstallBundle(
                "user_upgrade",
                AppInfo.getChannelName(),
                context.getPackageManager().getInstallerPackageName(receivedPackage),
                0L,
                currentVersionCode,
                receivedPackage), false);

        // Load update info and reschedule if needed
        UpdateInfo updateInfo = UpdateInfoStore.loadUpdateInfo(context, receivedPackage);
        if (updateInfo.flags > -1) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(receivedPackage, 0);

                AppUpdateInfo appUpdateInfo = new AppUpdateInfo(updateInfo, packageInfo);
                UpdateReceiver.getInstance().scheduleUpdate(context, appUpdateInfo);
            } catch (Exception e) {
                // Package not found or other error, ignore
            }
        }

        // Clean up stored update info for this package
        UpdateInfoStore.clearUpdateInfo(context, receivedPackage);
    }
}
