/*
 * Builds the update prompt as a Holo-themed AlertDialog. The title, message and positive label
 * come from packageSource, apkPath and webUrl, and the positive button uses BaseDialog's shared
 * positive listener. When flag 128 is set, a negative button runs the stored negative callback.
 * BaseDialog.createDialog then adds the cancel and show listeners and displays the dialog.
 */
package app.dialog;

import app.update.StringIds;

import app.install3.AppUpdateInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

public class AlertStyleDialog extends BaseDialog {
    public AlertStyleDialog(boolean singleInstance, boolean simple) {
        super(singleInstance, simple);
    }

    @Override
    protected Dialog createDialog2(Activity activity, AppUpdateInfo appInfo) {
        final Context applicationContext = activity.getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        builder.setTitle(appInfo.packageSource)
                .setMessage(appInfo.apkPath)
                .setPositiveButton(appInfo.webUrl, createPositiveListener(applicationContext));

        if (appInfo.isFlag128Set()) {
            // add a negative button that runs the caller's negative callback
            builder.setNegativeButton(StringIds.stringHint, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getNegativeCallback().call(applicationContext);
                }
            });
        }

        AlertDialog dialog = builder.create();
        // getWindow can return null, so the no-title request, transparent background and 0.6 dim
        // are applied only when a window exists.
        Window window = dialog.getWindow();
        if(null!=window){
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);

            window.setDimAmount(0.6f);
        }
        return dialog;
    }
}
