package app.analytics5;

import android.text.TextUtils;

import app.sdk.AppConfig;

/**
 * Server URLs of an Alex config; an empty URL is returned as "" so callers test one value.
 */
public final class ConfigManager {

    private ConfigManager() {
    }

    public static String serverUrl(AppConfig config) {
        return orEmpty(config.getServerUrl());
    }

    public static String simplifiedServerUrl(AppConfig config) {
        return orEmpty(config.getSimplifyServerUrl());
    }

    public static String advertisementServerUrl(AppConfig config) {
        return orEmpty(config.getAdvertisementServerUrl());
    }

    private static String orEmpty(String url) {
        return TextUtils.isEmpty(url) ? "" : url;
    }
}
