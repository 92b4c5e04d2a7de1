package app.launcher;

import app.installer.ApkInstaller;

import app.update.Callback2;

import app.notify.UpdateReceiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.install3.AppUpdateInfo;

/**
 * Opens a URL, first through the shared image loader's URL handling and then through a VIEW
 * intent, installing the fallback update when no activity accepts the URL.
 */
public class OpenUrlTask implements Callback2 {

    private final String url;

    private final AppUpdateInfo fallback;

    private final String fallbackKey;

    public OpenUrlTask(String url,
            AppUpdateInfo fallback,
            String fallbackKey) {
        this.url = url;
        this.fallback = fallback;
        this.fallbackKey = fallbackKey;
    }

    private boolean startViewIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // NEW_TASK is required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // No activity could open the URL; use the fallback instead.
            ApkInstaller task = new ApkInstaller(fallback, fallbackKey);
            return task.start(context);
        }
    }

    @Override
    public boolean call(Object obj) {
        // The argument must be a Context; anything else throws ClassCastException.
        return openUrl((Context) obj);
    }

    public boolean openUrl(Context context) {
        // If the loader handles the URL, no intent is sent and the fallback is never tried.
        if (UpdateReceiver.getInstance().getImageLoader().handleUrl(context, url)) {
            return true;
        }
        return startViewIntent(context);
    }
}
