/*
 * Builds the update prompt as a ProgressDialog showing an icon and, when available, a remotely
 * loaded image. It also exposes a main-thread Handler that other code uses to push progress into,
 * or dismiss, the most recently built dialog. createDialog2 stores each new dialog in a static
 * field that the handler reads, so only the latest dialog receives messages.
 */
package app.dialog;

import app.update.StringIds;

import app.update.ImageLoader;

import app.notify.UpdateReceiver;

import app.install3.AppUpdateInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.update3.EventBuilder;

public class ImageDialog extends BaseDialog {

    private static ProgressDialog currentDialog;

    /**
     * Bound to the main looper so handleMessage can touch views. what 666 passes the num extra to
     * updateProgress, what 250 dismisses, and both do nothing until a dialog has been built.
     */
    public static Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 666) {
                if (null != currentDialog) {
                    int num = msg.getData().getInt("num");
                    currentDialog.updateProgress(num);
                }
            }

            if (msg.what == 250) {
                if (null != currentDialog) {
                    currentDialog.dismiss();
                }
            }
        }
    };

    public ImageDialog(boolean singleInstance, boolean simple) {
        super(singleInstance, simple);
    }

    @Override
    protected Dialog createDialog2(final Activity activity, AppUpdateInfo appInfo) {
        final Context applicationContext = activity.getApplicationContext();

        // The negative button slot carries the webUrl label and the shared positive listener, so
        // pressing it records a dismissal and runs the positive callback. true applies the accent
        // text color.
        ProgressDialog progressDialog = new ProgressDialog(activity)
                .setTitleText(appInfo.packageSource)
                .setMessageText(appInfo.apkPath)
                .bindNegativeButton(appInfo.webUrl, true, createPositiveListener(applicationContext));

        if (appInfo.isFlag128Set()) {
            // button that moves the app to the background
            progressDialog.setPositiveButtonById(StringIds.stringHint, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog,int which){
                    // dismissOnClick is false, so the dialog is still showing after the task moves
                    // back.
                    activity.moveTaskToBack(true);
                }
            }, false);
        }

        final ImageView iconView = progressDialog.getIconView();

        // Stored before the image load starts, so progress messages reach this dialog at once.
        currentDialog = progressDialog;
        Drawable iconDrawable = UpdateReceiver.getInstance().getImageLoader().getIconDrawable(applicationContext);
        if (null != iconDrawable) {
            progressDialog.setIcon(iconDrawable);
        }

        // createImageLoader may return null, and then no image is loaded and nothing is logged. On
        // success the event and bitmap are posted through runOnUiThread; errors are logged
        // directly with result 0 instead of 1.
        ImageLoader imageLoader = UpdateReceiver.getInstance().getImageLoader().createImageLoader();
        if (null != imageLoader) {
            imageLoader.load(activity, appInfo.cacheKey, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app.update3.EventLogger.reportNeptune(
                                    67305333,
                                    EventBuilder.buildImageLoadBundle(getDelay(), appInfo.cacheKey, 1),
                                    true);
                            iconView.setImageBitmap(bitmap);
                            iconView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    app.update3.EventLogger.reportNeptune(
                            67305333,
                            EventBuilder.buildImageLoadBundle(getDelay(), appInfo.cacheKey, 0),
                            true);
                }
            });
        }

        return progressDialog;
    }
}
