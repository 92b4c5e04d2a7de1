/*
 * Shows the unknown-sources permission dialog for a pending update, then keeps checking for the
 * permission so the update can be installed. launch packs an AppUpdateInfo into the intent, and
 * onCreate restores it and shows the dialog. Dismissing the dialog finishes the activity and
 * starts the handler's polling. The handler installs and reports success only when the app is in
 * the foreground and the permission is granted; otherwise it retries until its count runs out.
 */
package app.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.vector.adkga;

import app.update3.EventBuilder;
import app.update3.EventLogger;
import app.update3.GuideDisplayer;
import app.install2.TextLayoutCompat;
import app.install2.UnknownSourcesDialog;
import app.install3.AppUpdateInfo;
import app.notify.ActivityTracker;
import app.stats.AppInfo;

/**
 * Base Dialog Activity - Host activity for the unknown sources dialog
 *
 * Hosts the UnknownSourcesDialog to request installation permission.
 */
public abstract class BaseDialogActivity extends Activity {
    /**
     * Update restored from the launch intent. When it is null, a granted permission ends polling
     * without installing anything.
     */
    private AppUpdateInfo pendingInfo;

    // Checks once a second (arg1 = remaining tries) whether installing unknown apps is allowed yet
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }

            boolean hasPermission = TextLayoutCompat.canInstallUnknownApps(BaseDialogActivity.this);

            // Success ends polling with no further message; foreground state and permission must
            // both hold on the same check.
            if (ActivityTracker.isInForeground() && hasPermission) {
                if (pendingInfo != null) {
                    GuideDisplayer.installIfPresent(AppInfo.getContext(), pendingInfo, false);

                    EventLogger.reportNeptune(67305333, EventBuilder.buildActionBundle(
                            "guide_ni_succ", pendingInfo.packageName), true);
                }
                return;
            }

            // Example: onDismiss sends arg1 = 30, so the first check runs at once and up to 29
            // more follow one second apart. The check that receives 1 schedules nothing.
            int remaining = msg.arg1;
            remaining--;
            if (remaining > 0) {
                Message next = dismissHandler.obtainMessage(1, remaining, 0);
                dismissHandler.sendMessageDelayed(next, 1000L);
            }
        }
    };

    public static void launch(Context context, AppUpdateInfo info) {
        Class<?> targetClass = adkga.class;
        Intent intent = new Intent();
        intent.setClass(context, targetClass);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        info.writeToIntent(intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            pendingInfo = AppUpdateInfo.fromIntent(intent);
        }

        UnknownSourcesDialog dialog = new UnknownSourcesDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The activity finishes immediately, while polling goes on through the handler
                // afterwards.
                finish();

                Message msg = dismissHandler.obtainMessage(1, 30, 0);
                dismissHandler.sendMessage(msg);
            }
        });

        dialog.show();

        // Once the dialog is shown, its window is widened to the full display width with wrapped
        // height.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = display.getWidth();
            window.setAttributes(params);
        }
    }
}
