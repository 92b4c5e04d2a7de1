package app.dialog;

import app.notify.UpdateReceiver;

import app.update.Callback2;
import app.update.PromptProvider;

import app.install3.AppUpdateInfo;

import app.settings.UpdateSettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Base class for update dialogs.
 * <p>
 * Concrete implementations build the dialog in [#createDialog2].
 * </p>
 */
abstract class BaseDialog implements PromptProvider {

    // keep track of the last dialog instance to allow dismissal
    private static WeakReference lastDialog = new WeakReference(null);

    /**
     * Whether a still showing tracked dialog is dismissed before showing this one.
     */
    private final boolean singleInstance;
    private final boolean trackLast;
    /**
     * Set when the helper is made; getDelay returns this start time, not an elapsed time.
     */
    private long createdTime = System.currentTimeMillis(); // timestamp for analytics
    private Callback2 showCallback;
    private Callback2 cancelCallback;
    private Callback2 negativeCallback;
    private Callback2 positiveCallback;

    /**
     * Constructor for dialog helpers.
     *
     * @param singleInstance whether a still showing tracked dialog is dismissed first
     * @param trackLast      whether to track the last dialog for dismissal purposes
     */
    public BaseDialog(boolean singleInstance, boolean trackLast) {
        this.singleInstance = singleInstance;
        this.trackLast = trackLast;
    }

    /**
     * Creates, configures and shows a dialog for application updates.
     *
     * @param activity activity that triggered the dialog
     * @param appInfo  application update payload
     */
    @Override
    public final Dialog createDialog(final Activity activity, final AppUpdateInfo appInfo) {
        // The application context is passed to callbacks so they do not hold the activity.
        final Context context = activity.getApplicationContext();

        // create dialog instance
        Dialog dialog = createDialog2(activity, appInfo);

        // register cancel callback
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                UpdateSettings myImageLoader = UpdateReceiver.getInstance().getImageLoader();
                // Recorded before the cancel callback runs; getCancelCallback must be set first or
                // this throws.
                myImageLoader.recordDismissal();
                getCancelCallback().call(context);
            }
        });

        // register show callback
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getShowCallback().call(context);
            }
        });

        // don't dismiss when touching outside the dialog
        dialog.setCanceledOnTouchOutside(false);

        // prevent cancel if flag 128 is set
        if (appInfo.isFlag128Set()) {
            // Flag 128 makes back-press cancel impossible; the user has to pick a button.
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }

        // dismiss existing dialog if single-instance mode is enabled
        if (singleInstance) {
            Dialog lastDialog = (Dialog) BaseDialog.lastDialog.get();
            if (lastDialog != null && lastDialog.isShowing()) {
                try {
                    // Dismissing a dialog whose window is gone can throw; the failure is ignored.
                    lastDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        }

        // track dialog for future dismissal
        if (trackLast) {
            // Weak reference, so tracking does not keep a finished activity's dialog alive.
            BaseDialog.lastDialog = new WeakReference(dialog);
        }

        // show the dialog
        try {
            // show can throw if the activity is finishing; the dialog is still returned.
            dialog.show();
        } catch (Exception ignored) {
        }

        // handle negative button click to move task to background
        if (appInfo.isFlag512Set() && appInfo.isFlag128Set() && dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            // getButton gives a button only after show, so this listener is attached afterwards
            // and replaces the builder's handler.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.moveTaskToBack(true);
                }
            });
        }
        return dialog;
    }

    protected final Callback2 getPositiveCallback() {
        return positiveCallback;
    }

    /**
     * The interface method names do not match their targets: addCallback sets the show callback,
     * removeCallback the positive one, registerCallback the cancel one, clearCallbacks the
     * negative one.
     */
    @Override
    public final void addCallback(Callback2 callback) {
        this.showCallback = callback;
    }

    @Override
    public final void removeCallback(Callback2 callback) {
        this.positiveCallback = callback;
    }

    protected final Callback2 getShowCallback() {
        return showCallback;
    }

    @Override
    public final long getDelay() {
        return createdTime;
    }

    @Override
    public final void registerCallback(Callback2 callback) {
        this.cancelCallback = callback;
    }

    @Override
    public final void clearCallbacks(Callback2 callback) {
        this.negativeCallback = callback;
    }

    protected final Callback2 getCancelCallback() {
        return cancelCallback;
    }

    protected final Callback2 getNegativeCallback() {
        return negativeCallback;
    }

    /**
     * Builds the dialog shown by [#createDialog].
     *
     * @param activity calling activity
     * @param appInfo  application update payload
     * @return dialog instance
     */
    protected abstract Dialog createDialog2(Activity activity, AppUpdateInfo appInfo);

    /**
     * Records the dismissal and then calls the positive callback; that callback must be set.
     */
    protected DialogInterface.OnClickListener createPositiveListener(final Context context) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which){
                UpdateReceiver.getInstance().getImageLoader().recordDismissal();
                getPositiveCallback().call(context);
            }
        };
    }
}
