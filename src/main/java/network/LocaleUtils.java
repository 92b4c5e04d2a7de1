/*
 * Gives the current default locale, using the display category on API levels above N and the plain
 * default otherwise.
 */
package network;

import android.os.Build;

import java.util.Locale;

public abstract class LocaleUtils {

    public static Locale currentLocale() {
            Locale locale;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                locale = Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                locale = Locale.getDefault();
            }
            return locale;
    }
}
