package broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Sends an account action (LOGIN, LOGOUT, REGISTER) to this app's own receivers.
 */
public abstract class AccountBroadcast {
    public static void send(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
