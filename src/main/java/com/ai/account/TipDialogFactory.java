package com.ai.account;

import android.content.Context;
import android.widget.TextView;

/**
 * The app-wide hook of the tip dialogs (com.ai.account.ui.TipDialog): once set, it is told of each
 * dialog's content view after its text is in place.
 */
public abstract class TipDialogFactory {
    public interface Listener {
        void onContentShown(Context context, TextView contentView);
    }

    private static Listener listener;

    public static Listener getListener() {
        return listener;
    }

    public static void setListener(Listener l) {
        listener = l;
    }
}
