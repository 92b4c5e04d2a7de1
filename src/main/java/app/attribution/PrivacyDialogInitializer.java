/*
 * Registers a PrivacyDialogAction bound to the given Context as CallbackHolder's callback; init on
 * INSTANCE installs it.
 */
package app.attribution;

import android.content.Context;

import app.ui2.CallbackHolder;

/**
 * PrivacyDialogInitializer 初始化器
 */
public final class PrivacyDialogInitializer {

    public static final PrivacyDialogInitializer INSTANCE = new PrivacyDialogInitializer();

    private PrivacyDialogInitializer() { }

    public void init(Context context) {
        CallbackHolder.setCallback(context, new PrivacyDialogAction(context));
    }
}
