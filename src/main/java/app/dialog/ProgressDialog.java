/*
 * A Dialog with a fixed layout holding an icon, title, message, two buttons and a progress area.
 * Most of these start hidden, and each fluent setter reveals the part it fills, so callers chain
 * only what they need. When silent install is on and the update source is apk, the negative button
 * swaps the button panel for the progress area instead of dismissing. updateProgress then drives
 * the bar until it reaches 100 and closes the dialog.
 */
package app.dialog;

import app.update.ThemeColorIds;

import app.update.DrawableIds;

import app.update.StyleIds;

import app.update.DimenIds;

import app.notify.UpdateReceiver;

import app.update.ui.UpdateActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

class ProgressDialog extends Dialog {
    private int textColor;
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;
    private final TextView progressText;
    private final ProgressBar progressBar;
    private final ImageView iconView;
    private final RelativeLayout progressLayout;
    private final LinearLayout buttonPanel;

    /**
     * Window features must be requested before setContentView, so the no-title request comes
     * first. The accent color is resolved once here and reused by both bind methods.
     */
    ProgressDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(DimenIds.dimenPadding);
            window.setDimAmount(0.6f);
        }

        textColor = ContextCompat.getColor(context, StyleIds.styleDialog);

        // don't dismiss dialog when touch outside
        this.setCanceledOnTouchOutside(false);
        setContentView(ThemeColorIds.colorBackground);

        // The icon, title, both buttons and the progress area start as GONE; the message view and
        // progress bar keep their layout visibility.
        iconView = (ImageView) this.findViewById(DrawableIds.drawableArrow);
        iconView.setVisibility(View.GONE);

        titleView = (TextView) this.findViewById(DrawableIds.drawableRing);
        titleView.setVisibility(View.GONE);

        messageView = (TextView) this.findViewById(DrawableIds.drawableFrame);

        buttonPanel = (LinearLayout) this.findViewById(DrawableIds.drawableCorner);

        positiveButton = (Button) this.findViewById(DrawableIds.drawableProgress);
        positiveButton.setVisibility(View.GONE);

        negativeButton = (Button) this.findViewById(DrawableIds.drawableGlow);
        negativeButton.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(DrawableIds.drawableBanner);
        progressText = (TextView) findViewById(DrawableIds.drawableBadge);

        progressLayout = (RelativeLayout) findViewById(DrawableIds.drawableLogo);
        progressLayout.setVisibility(View.GONE);


        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Shows and labels the positive button. Its click handler passes BUTTON_NEGATIVE as the which
     * argument to the listener, then dismisses only when dismissOnClick is true.
     */
    private ProgressDialog bindPositiveButton(CharSequence buttonText,
                                              boolean applyAccentColor,
                                              final DialogInterface.OnClickListener clickListener,
                                              final boolean dismissOnClick) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(buttonText);

        if (applyAccentColor) {
            positiveButton.setTextColor(textColor);
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(ProgressDialog.this, BUTTON_NEGATIVE);
                }

                if (dismissOnClick) {
                    ProgressDialog.this.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Reveals the icon view; ImageDialog also keeps the view from getIconView so it can set a
     * loaded bitmap later.
     */
    public ProgressDialog setIcon(Drawable iconDrawable) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(iconDrawable);
        return this;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ProgressDialog setTitleText(CharSequence titleText) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleText);
        return this;
    }

    /**
     * This path never applies the accent color; setPositiveButtonById first resolves a string
     * resource through the dialog's context.
     */
    ProgressDialog addPositiveButton(CharSequence buttonText,
                                     DialogInterface.OnClickListener clickListener,
                                     boolean dismissOnClick) {
        return bindPositiveButton(buttonText, false, clickListener, dismissOnClick);
    }

    public ProgressDialog setPositiveButtonById(int labelResId,
                                                DialogInterface.OnClickListener clickListener,
                                                boolean dismissOnClick) {
        return addPositiveButton(getContext().getString(labelResId), clickListener, dismissOnClick);
    }

    /**
     * With a listener, silent install plus source apk hides the buttons and shows the progress
     * area before the listener runs with BUTTON_POSITIVE. The dialog is dismissed in every case
     * except silent install with source apk, where it stays open for progress. That dismiss rule
     * applies even when the listener is null.
     */
    ProgressDialog bindNegativeButton(CharSequence buttonText,
                                      boolean applyAccentColor,
                                      final DialogInterface.OnClickListener clickListener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(buttonText);

        if (applyAccentColor) {
            negativeButton.setTextColor(textColor);
        }

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // hide buttons
                    if (UpdateReceiver.getInstance().getImageLoader().isSilentInstall()&&"apk".equals(UpdateActivity.getSource())) {
                        buttonPanel.setVisibility(View.GONE);
                        // show progress
                        progressLayout.setVisibility(View.VISIBLE);
                    }


                    clickListener.onClick(ProgressDialog.this, BUTTON_POSITIVE);
                }

                if (!UpdateReceiver.getInstance().getImageLoader().isSilentInstall()
                        ||!"apk".equals(UpdateActivity.getSource())) {
                    ProgressDialog.this.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Unlike setTitleText, this leaves visibility alone, since the message view is never hidden.
     */
    public ProgressDialog setMessageText(CharSequence messageText) {
        messageView.setText(messageText);
        return this;
    }

    /**
     * At 100 the dialog is dismissed first, and the bar and text are still set afterwards. Values
     * are used as given, so 42 shows 42%.
     */
    public void updateProgress(int i) {
        if(i==100){
            dismiss();
        }
        progressBar.setProgress(i);
        progressText.setText(i+"%");
    }
}
