/*
 * Shows a modal two-button tip dialog whose title, body, button labels and click actions are
 * supplied through setters. onCreate copies each non-null value into the layout's views and wires
 * both buttons, so text setters take effect only when called before the dialog is first shown.
 * Once setup is done, a listener registered on TipDialogFactory, if present, receives the content
 * view.
 */
package com.ai.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ai.account.R;
import com.ai.account.TipDialogFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TipDialog extends Dialog {
    public TipDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_tip);
        // With both turned off, neither an outside touch nor the back key dismisses the dialog, so
        // closing is left to the button callbacks or the caller.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // A null field leaves the layout's own text in place instead of clearing it.
        if (title != null) {
            TextView textView = findViewById(R.id.titleView);
            if (textView != null) {
                textView.setText(title);
            }
        }
        if (content != null) {
            TextView textView = findViewById(R.id.contentView);
            if (textView != null) {
                textView.setText(content);
            }
        }
        if (leftText != null) {
            TextView textView = findViewById(R.id.leftButton);
            if (textView != null) {
                textView.setText(leftText);
            }
        }
        if (rightText != null) {
            TextView textView = findViewById(R.id.rightButton);
            if (textView != null) {
                textView.setText(rightText);
            }
        }
        View leftButton = findViewById(R.id.leftButton);
        if (leftButton != null) {
            // The listener field is read at click time, so one set after onCreate still fires; a
            // null listener makes the click do nothing.
            leftButton.setOnClickListener(view -> {
                if (leftClickListener != null) leftClickListener.invoke();
            });
        }
        View rightButton = findViewById(R.id.rightButton);
        if (rightButton != null) {
            rightButton.setOnClickListener(view -> {
                if (rightClickListener != null) rightClickListener.invoke();
            });
        }

        // This runs after the content text is set, so the hook sees the final text.
        if (TipDialogFactory.getListener() != null) {
            TextView textView = findViewById(R.id.contentView);
            if (textView != null) {
                TipDialogFactory.getListener().onContentShown(getContext(), textView);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String msg) {
        content = msg;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLeftClickListener(Function0<Unit> listen) {
        leftClickListener = listen;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setRightClickListener(Function0<Unit> listen) {
        rightClickListener = listen;
    }

    private Function0<Unit> leftClickListener;
    private String title, content, leftText, rightText;
    private Function0<Unit> rightClickListener;
}
