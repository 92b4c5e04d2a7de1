/*
 * Implements CallbackHolder.TextStyler so that an applySize callback clears the stored user info
 * through IapModule's manager and then broadcasts an update-user-info action; the colour and style
 * callbacks do nothing.
 */
package app.attribution;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.ui2.CallbackHolder;
import app.vip.IapModule;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class PrivacyDialogAction implements CallbackHolder.TextStyler {

    final Context context;

    PrivacyDialogAction(Context context) {
        this.context = context;
    }

    @Override
    public void applySize(int size) {
        IapModule.Companion.getInstance().getManager().clearUserInfo();

        // LocalBroadcastManager delivers this Intent only to receivers registered within the same
        // app process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ai.account.ACTION_UPDATE_USER_INFO"));
    }

    @Override
    public void applyColor(Context context, TextView target) { }

    @Override
    public void applyStyle(Context context, TextView target) { }
}
