/*
 * Shows a confirmation dialog that cannot be cancelled, with a heading, a message and two buttons
 * whose callbacks the caller supplies. The setters only store values. onCreate reads the texts
 * once, when the dialog is first created, so text set afterwards never reaches the views. The
 * actions are read at click time, so they can be set or replaced later. A click only runs the
 * action and does not dismiss the dialog.
 */
package dialog;

import app.ui2.CallbackHolder;
import app.ui2.LayoutIds;
import app.ui2.ThemeStyles;
import app.ui2.ViewIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import callback.BaseInfoProvider;

public final class ActionDialog extends Dialog {

    private String heading;

    private String message;

    private String positiveText;

    private String negativeText;

    private BaseInfoProvider negativeAction;

    private BaseInfoProvider positiveAction;

    public ActionDialog(Context context) {
        super(context, ThemeStyles.dialogTheme);
    }

    /**
     * Called from the positive button's listener with the dialog and the clicked view. A null
     * action makes the click do nothing.
     */
    private static final void onPositiveClick(ActionDialog this$0, View it) {
        if (this$0.positiveAction != null) {
            this$0.positiveAction.invoke();
        }
    }

    /**
     * Mirrors onPositiveClick for the negative button: the stored action is looked up on each
     * click and skipped when null.
     */
    private static final void onNegativeClick(ActionDialog this$0, View it) {
        if (this$0.negativeAction != null) {
            this$0.negativeAction.invoke();
        }
    }

    public final void setPositiveText(String str) {
        this.positiveText = str;
    }


    public final void setNegativeAction(BaseInfoProvider BaseInfoProvider) {
        this.negativeAction = BaseInfoProvider;
    }


    public final void setPositiveAction(BaseInfoProvider BaseInfoProvider) {
        this.positiveAction = BaseInfoProvider;
    }


    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setHeading(String str) {
        this.heading = str;
    }

    public final void setNegativeText(String str) {
        this.negativeText = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.actionDialog);
        // Neither touching outside nor pressing back closes the dialog, so closing it is left to
        // code that calls dismiss, such as one of the actions.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // A null field leaves whatever text the layout defines. A view missing from the layout is
        // skipped rather than causing a failure.
        if (this.heading != null) {
            TextView headingView = (TextView) this.findViewById(ViewIds.heading);
            if (headingView != null) {
                headingView.setText(this.heading);
            }
        }

        if (this.message != null) {
            TextView messageView = (TextView) this.findViewById(ViewIds.message);
            if (messageView != null) {
                messageView.setText(this.message);
            }
        }

        if (this.positiveText != null) {
            TextView positiveView = (TextView) this.findViewById(ViewIds.positiveButton);
            if (positiveView != null) {
                positiveView.setText(this.positiveText);
            }
        }

        if (this.negativeText != null) {
            TextView negativeView = (TextView) this.findViewById(ViewIds.negativeButton);
            if (negativeView != null) {
                negativeView.setText(this.negativeText);
            }
        }

        // The listeners are attached even when no action has been set yet, because each click
        // reads the current field.
        View button = this.findViewById(ViewIds.positiveButton);
        if (button != null) {
            button.setOnClickListener((v) -> ActionDialog.onPositiveClick(this, v));
        }

        button = this.findViewById(ViewIds.negativeButton);
        if (button != null) {
            button.setOnClickListener((v) -> ActionDialog.onNegativeClick(this, v));
        }

        // When a callback is registered, it styles the message view with the dialog's context
        // after the message text has been applied.
        if (CallbackHolder.getCallback() != null) {
            TextView messageView = (TextView) this.findViewById(ViewIds.message);
            if (messageView != null) {
                CallbackHolder.getCallback().applyStyle(this.getContext(), messageView);
            }
        }

    }
}
