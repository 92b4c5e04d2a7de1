/*
 * Starts three pieces of setup in a fixed order through their single instances: the event bridge
 * first, then the account SDK, then the dialog callback.
 */
package app.attribution;

import android.content.Context;

/**
 * 隐私应用初始化
 */
public final class PrivacyInitializer {

    public static final PrivacyInitializer INSTANCE = new PrivacyInitializer();

    private PrivacyInitializer() {
    }

    /**
     * 依次初始化事件桥接、SDK 与回调
     */
    public void init(Context context) {
        EventBridge.INSTANCE.init(context);
        SdkInitializer.INSTANCE.init(context);
        PrivacyDialogInitializer.INSTANCE.init(context);
    }
}
