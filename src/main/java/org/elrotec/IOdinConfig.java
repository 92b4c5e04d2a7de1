/*
 * Host-supplied settings: four string endpoints or IDs, a log sample value, and typed key lookups
 * that each take a fallback default.
 */
package org.elrotec;

public interface IOdinConfig {
    String getShuMeiID();

    String getDeviceDynamicUrl();

    String getDeviceStableUrl();

    String getUserInfoUrl();

    int getLogSample();

    String getStringConfigVal(String key, String defaultValue);

    int getIntConfigVal(String key, int defaultValue);

    long getLongConfigVal(String key, long defaultValue);

}
