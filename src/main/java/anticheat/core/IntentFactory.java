package anticheat.core;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the explicit Intent that carries an Odin command to OdinService.
 */
public abstract class IntentFactory {
    public static Intent newIntent(Context context) {
        return new Intent(context, OdinService.class);
    }
}
