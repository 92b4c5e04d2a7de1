/*
 * Shows and dismisses Android dialogs while swallowing every Throwable, and checks the owning
 * Activity first for attached-dialog windows. showSafely reports whether show() was called;
 * dismissSafely returns nothing.
 */
package app.process;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;
import android.view.WindowManager;

public abstract class DialogUtils {
    public static boolean showSafely(Dialog dialog) {
        if (dialog == null) {
            return false;
        } else {
            try {
                // A null window makes getAttributes throw, which the catch turns into false.
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                boolean isWindowShown = attributes.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

                if (isWindowShown) {
                    Context context = dialog.getContext();

                    // Only one wrapper layer is peeled. A context wrapped twice stays a
                    // ContextWrapper, and the method returns false.
                    if (context instanceof ContextWrapper) {
                        context = ((ContextWrapper) context).getBaseContext();
                    }

                    if (!(context instanceof Activity)) {
                        return false;
                    }

                    Activity activity = (Activity) context;

                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return false;
                    }
                }

                // Prevents a second show() on an already visible dialog; that case also returns
                // false.
                if (dialog.isShowing()) {
                    return false;
                }

                dialog.show();
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }


    public static void dismissSafely(Dialog dialog) {
        if (dialog != null) {
            try {
                Window window = dialog.getWindow();
                // Unlike showSafely, a missing window returns quietly here instead of relying on
                // the catch.
                if (window == null) {
                    return;
                }

                WindowManager.LayoutParams attributes = window.getAttributes();
                boolean isWindowShown = attributes.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                if (isWindowShown) {
                    Context context = dialog.getContext();
                    if (context instanceof ContextWrapper) {
                        context = ((ContextWrapper) context).getBaseContext();
                    }

                    // Only isFinishing is checked here, and a non-Activity context falls through
                    // to dismissal.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing()) {
                            return;
                        }
                    }
                }

                if (dialog.isShowing()) {

                    // Listeners are cleared only when the dialog was showing; a hidden dialog
                    // keeps them.
                    dialog.dismiss();
                    dialog.setOnDismissListener(null);
                    dialog.setOnShowListener(null);
                    dialog.setOnKeyListener(null);
                    dialog.setOnCancelListener(null);
                }
            } catch (Throwable e) {
            }

        }
    }
}
