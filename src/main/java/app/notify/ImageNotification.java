package app.notify;

import android.app.PendingIntent;
import android.content.Context;

import app.install3.AppUpdateInfo;
import app.throttle.DisplayThrottle;
import app.update.Callback2;
import app.update.ui.UpdateActivity;

/**
 * Shows an update found in the background as the prompt screen (with its banner image), as often
 * as DisplayThrottle allows.
 */
public class ImageNotification extends InstallTask {

    public ImageNotification(Context context, String trigger) {
        super(context, trigger);
    }

    public void execute(AppUpdateInfo info) {
        checkAsync(info);
    }

    @Override
    protected void showInstallDialog(Context context, final AppUpdateInfo appInfo, PendingIntent pendingIntent,
            Callback2<Context> callback) {
        if (!DisplayThrottle.shouldShow(context, appInfo)) {
            return;
        }
        UpdateActivity.launchWithCallbacks(context, appInfo, getTag(), callback, new Callback2() {
            @Override
            public boolean call(Object ctx) {
                DisplayThrottle.incrementCount((Context) ctx, appInfo);
                return true;
            }
        });
    }
}
