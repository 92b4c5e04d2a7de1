package net.http;

import app.stats.AppInfo;

/**
 * The X-version header of push requests: the app's version code.
 */
public abstract class FlatBufferBuilder {

    public static String getVersion() {
        return String.valueOf(AppInfo.getBuildCode());
    }
}
