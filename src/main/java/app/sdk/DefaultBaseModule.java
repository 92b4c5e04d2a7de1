/*
 * Builds a BaseConfigModule from AppInfo's context with a null app key, so error registration uses
 * a null key.
 */
package app.sdk;

import app.stats.AppInfo;

public abstract class DefaultBaseModule extends BaseConfigModule {
    protected DefaultBaseModule() {
        super(AppInfo.getContext(), null, null, false);
    }
}
