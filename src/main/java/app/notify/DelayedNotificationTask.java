package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import app.install3.AppUpdateInfo;
import app.throttle.DisplayThrottle;
import app.update.Callback2;
import app.update.ui.NotificationReceiver;

/**
 * Announces an update found in the background as a system notification whose tap runs the install
 * path and whose dismissal is reported, at most once per notice interval.
 */
public class DelayedNotificationTask extends InstallTask {
    static final String CHANNEL = "neptune_update";

    public DelayedNotificationTask(Context context, String trigger) {
        super(context, trigger);
    }

    public void execute(AppUpdateInfo info) {
        checkAsync(info);
    }

    @Override
    protected void showInstallDialog(Context context, AppUpdateInfo appInfo, PendingIntent pendingIntent,
            Callback2<Context> callback) {
        if (!DisplayThrottle.isNoticeExpired(context, appInfo)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, appInfo.packageSource == null ? CHANNEL
                    : appInfo.packageSource, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(UpdateReceiver.getInstance().getImageLoader().getNotifyIcon())
                .setContentTitle(appInfo.packageSource)
                .setContentText(appInfo.apkPath)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(NotificationReceiver.getCancelPendingIntent(context, appInfo, getStartTime(), getTag()))
                .setAutoCancel(true);
        manager.notify(appInfo.packageName.hashCode(), builder.build());
        DisplayThrottle.recordNoticeTime(context, appInfo);
    }
}
