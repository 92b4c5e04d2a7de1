/*
 * Hosts the update dialog and decides how the user's confirm action installs the update.
 * launchWithCallbacks stores optional install and dismiss callbacks in static fields before
 * starting the activity. showDialog builds defaults for any that are missing and shows the dialog
 * through DialogLauncher. Automatic launches are gated by install permission and a one-minute
 * throttle, while manual launches skip both. Dismissing the dialog finishes the activity 300 ms
 * later, and onDestroy clears the static callbacks.
 */
package app.update.ui;

import app.notify.UpdateReceiver;
import app.installer.ApkInstaller;
import app.installer.InstallChecker;
import app.launcher.OpenUrlTask;
import app.update.Callback2;
import app.update2.UpdateHandler;
import app.throttle.DisplayThrottle;
import app.dialog.DialogLauncher;
import app.install3.AppUpdateInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vector.adkaw;

import java.lang.ref.WeakReference;

/**
 * Update Activity - Host for the update dialog
 *
 * Shows the update dialog and sets up its install and dismiss callbacks.
 */
public abstract class UpdateActivity extends Activity {
    /**
     * Static so the callbacks passed to launchWithCallbacks reach the activity instance it starts,
     * since callbacks cannot travel in the intent.
     */
    private static Callback2 pendingCallback;
    private static Callback2 dismissCallback;
    private static long lastLaunchTime;
    /**
     * Label of the chosen install path, as last set through setSource.
     */
    private static String source;

    private Dialog dialog;
    private AppUpdateInfo info;
    private FinishHandler handler;

    /**
     * Finishes the activity on any message. The weak reference lets a delayed message outlive the
     * activity without holding it, and a destroyed activity is left alone.
     */
    private static class FinishHandler extends Handler {
        WeakReference activityRef;

        FinishHandler(Activity activity) {
            super();
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = (Activity) activityRef.get();
            if (activity != null && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    private void showDialog() {
        final AppUpdateInfo current = info;

        // An install callback is chosen here only when none was passed in. Market installs open
        // the web base URL when it is non-empty and the web can be opened, and otherwise use
        // ApkInstaller. Other installs try UpdateReceiver for plain URLs and otherwise run
        // UpdateHandler.
        if (pendingCallback == null) {
            final String extraSource = getIntent().getStringExtra("extra_source");
            boolean useMarket = InstallChecker.useMarketInstall(this, current);

            if (useMarket) {
                String marketUrl = UpdateReceiver.getInstance().getImageLoader().getWebBase();

                if (!TextUtils.isEmpty(marketUrl) && InstallChecker.canOpenWeb(this)) {
                    // Open market URL
                    pendingCallback = new OpenUrlTask(marketUrl, current, extraSource);
                    setSource("web");
                } else {
                    // Download and install
                    pendingCallback = new ApkInstaller(current, extraSource);
                    setSource("");
                }
            } else {
                if (current != null && current.isPlainUrl()) {
                    // Try the receiver's install first, falling back to the APK update handler
                    pendingCallback = new Callback2() {
                        @Override
                        public boolean call(Object arg) {
                            return handle((Context) arg);
                        }

                        public boolean handle(Context ctx) {
                            // If the receiver's install fails, UpdateHandler takes over and the
                            // source becomes apk. The callback returns true either way.
                            boolean success = UpdateReceiver.getInstance().tryInstall(ctx, current);
                            UpdateActivity.setSource("");
                            if (!success) {
                                UpdateHandler updateHandler = new UpdateHandler(current, false, extraSource);
                                updateHandler.checkAndInstall(ctx);
                                UpdateActivity.setSource("apk");
                            }
                            return true;
                        }
                    };
                } else {
                    // Standard APK download
                    pendingCallback = new UpdateHandler(current, true, extraSource);
                    setSource("apk");
                }
            }
        }

        // The old dialog's listener is removed before dismissing it, so that dismissal does not
        // schedule a finish while the replacement is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }

        if (dismissCallback == null) {
            dismissCallback = new Callback2() {
                @Override
                public boolean call(Object arg) {
                    return handle((Context) arg);
                }

                public boolean handle(Context ctx) {
                    // Reads the info field at call time, so after onNewIntent it counts the newest
                    // update.
                    DisplayThrottle.incrementCount(ctx, UpdateActivity.this.info);
                    return true;
                }
            };
        }

        String intentSource = getIntent().getStringExtra("extra_source");

        dialog = DialogLauncher.show(this, info, intentSource, pendingCallback, dismissCallback);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (handler != null) {
                    // Finish is delayed 300 ms through FinishHandler, and onDestroy removes the
                    // message if the activity is destroyed first.
                    handler.sendEmptyMessageDelayed(0, 300L);
                }
            }
        });

        // Display time is recorded unless flag 128 is set.
        if (current != null && !current.isFlag128Set()) {
            DisplayThrottle.recordDisplayTime(this, current);
        }
    }

    public static void start(Context context, AppUpdateInfo info, String source) {
        launchWithCallbacks(context, info, source, null, null);
    }

    public static synchronized void launchWithCallbacks(
            Context context,
            AppUpdateInfo info,
            String source,
            Callback2 onInstall,
            Callback2 onDismiss) {

        // Non-manual launches are gated: without flag 128 the settings must allow installing, and
        // any launch within 60000 ms of the last accepted one is dropped. A negative delta, from a
        // clock set back, passes. Example: with the last launch at 1,000,000, a call at 1,030,000
        // is dropped, while one at 1,070,000 proceeds and becomes the new last time. Manual
        // launches never update lastLaunchTime.
        if (!"manual".equals(source)) {
            if (!info.isFlag128Set()) {
                UpdateReceiver receiver = UpdateReceiver.getInstance();
                if (!receiver.getImageLoader().canInstall(context)) {
                    return;
                }
            }

            long now = System.currentTimeMillis();
            long delta = now - lastLaunchTime;
            if (delta >= 0 && delta <= 60000L) {
                return;
            }
            lastLaunchTime = now;
        }

        Class cls = adkaw.class;
        Intent intent = new Intent();
        intent.setClass(context, cls);

        info.writeToIntent(intent);
        intent.putExtra("extra_source", source);

        int flags = !(context instanceof Activity) ? 335609856 : 67174400;
        intent.setFlags(flags);

        // Set before startActivity so showDialog in onCreate sees them; a null value makes
        // showDialog build the default.
        pendingCallback = onInstall;
        dismissCallback = onDismiss;

        context.startActivity(intent);
    }

    public static String getSource() {
        return source;
    }

    public static void setSource(String value) {
        source = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        info = AppUpdateInfo.fromIntent(getIntent());
        handler = new FinishHandler(this);
        showDialog();
    }

    @Override
    protected void onDestroy() {
        // Cleared so a later launch does not reuse these callbacks, including the dismiss callback
        // bound to this activity.
        pendingCallback = null;
        dismissCallback = null;

        super.onDestroy();

        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }

        // A new intent with an update replaces info and reshows the dialog; without one, the
        // current dialog stays.
        AppUpdateInfo newInfo = AppUpdateInfo.fromIntent(intent);
        if (newInfo != null) {
            info = newInfo;
            showDialog();
        }
    }
}
