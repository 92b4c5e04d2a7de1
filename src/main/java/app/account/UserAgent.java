/*
 * getUserAgent fills the release, locale, model and build ID into a fixed template, passes the
 * result through stripNonPrintable, and keeps it in cachedUserAgent for every later call.
 */
package app.account;

import android.os.Build;

import java.util.Locale;

/**
 * Builds a WebView-like user-agent string from the device's build information,
 * keeping only printable ASCII characters. The result is cached.
 */
public abstract class UserAgent {

    private static String cachedUserAgent;

    /**
     * Synchronized so the string is built only once. Because it is cached, a locale change after
     * the first call is not reflected.
     */
    public static synchronized String getUserAgent() {
        String str2;
        if (cachedUserAgent != null) {
            return cachedUserAgent;
        }

        StringBuilder buffer = new StringBuilder(256);
        buffer.append("Mozilla/5.0 (Linux; Android ");

        // Add version
        str2 = Build.VERSION.RELEASE;
        if (str2.length() > 0) {
            buffer.append(str2);
        } else {
            // default to "1.0"
            buffer.append("1.0");
        }

        // Add locale
        buffer.append("; ");
        Locale l = Locale.getDefault();
        buffer.append(l.toString());

        // Add the model
        buffer.append("; ");
        str2 = Build.MODEL;
        // An empty model is left out, which leaves "; Build/" directly after the locale.
        if (str2.length() > 0) {
            buffer.append(str2);
        }

        // Add the build ID for the build
        buffer.append(" Build/");
        buffer.append(Build.ID);

        buffer.append(") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");

        cachedUserAgent = stripNonPrintable(buffer.toString());
        return cachedUserAgent;
    }

    private static String stripNonPrintable(String s) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Keeps only space through tilde (0x20 to 0x7e), so a model named "Café" becomes
            // "Caf".
            if (c >= 0x20 && c <= 0x7e) {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
