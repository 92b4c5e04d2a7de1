/*
 * Reads the channel string stored under rf_pa_iit_channel through AccountData.
 */
package app.account;

import android.content.Context;

import org.account.core.data.AccountData;

public abstract class ChannelHelper {
    public static String getChannel(Context context) {
        return AccountData.getValue(context, "rf_pa_iit_channel");
    }
}
