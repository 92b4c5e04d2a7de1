/*
 * Initialises AccountSdk with the given Context and a new AppInitCallback; PrivacyInitializer.init
 * calls it after the event bridge is set up.
 */
package app.attribution;

import app.ui2.AccountSdk;

import app.pay.notify.AppInitCallback;

import android.content.Context;

public final class SdkInitializer {

    public static final SdkInitializer INSTANCE = new SdkInitializer();

    private SdkInitializer() {}

    public void init(Context context) {
        AccountSdk.INSTANCE.initialize(context, new AppInitCallback());
    }
}
