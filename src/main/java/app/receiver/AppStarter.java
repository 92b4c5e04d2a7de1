/*
 * Abstract holder of a static init entry point that takes a Context.
 */
package app.receiver;

import android.content.Context;

public abstract class AppStarter {
    public static void init(final Context context) {
    }
}
