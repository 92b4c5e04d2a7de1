/*
 * Static factories that forward to ConfigManager.create, with or without a MethodCall mode, and
 * return a PolicyUtil.
 */
package kotlin.lazy.util;

import functions.BaseInfoProvider;

public abstract class CrashInfo extends ConfigBase {
    public static PolicyUtil create(BaseInfoProvider infoProvider) {
        return ConfigManager.create(infoProvider);
    }

    public static PolicyUtil create(MethodCall call, BaseInfoProvider infoProvider) {
        return ConfigManager.create(call, infoProvider);
    }
}
