/*
 * Default IOdinConfig: the shumei ID and the three URL getters return null and the log sample is
 * 0, while each typed lookup reads AppInfo.getConfig, passing the caller's default through as a
 * string.
 */
package org.elrotec;

import app.stats.AppInfo;

public class AbstractOdinConfig implements IOdinConfig {
    @Override
    public String getShuMeiID() {
        return null;
    }

    @Override
    public String getDeviceDynamicUrl() {
        return null;
    }

    @Override
    public String getDeviceStableUrl() {
        return null;
    }

    @Override
    public String getUserInfoUrl() {
        return null;
    }

    @Override
    public int getLogSample() {
        return 0;
    }

    @Override
    public String getStringConfigVal(String key, String defaultValue) {
        return AppInfo.getConfig(key, defaultValue);
    }

    @Override
    public int getIntConfigVal(String key, int defaultValue) {
        try {
            // The default is passed in as text, so a missing key parses back to it; a stored value
            // that fails to parse, such as "abc", also returns defaultValue.
            return Integer.parseInt(AppInfo.getConfig(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public long getLongConfigVal(String key, long defaultValue) {
        try {
            return Long.parseLong(AppInfo.getConfig(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
