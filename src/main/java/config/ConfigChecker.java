package config;

import android.text.TextUtils;

public final class ConfigChecker {

    private ConfigChecker() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || TextUtils.isEmpty(text.trim());
    }
}
