/*
 * Contract for a handler that answers named requests with a bolts Task and attaches to or detaches
 * from a plugin context.
 */
package api;

import bolts.Task;

import java.util.Map;

import activity.ActivityAware;
import app.plugin.PluginBinding;

public interface UpgradeHandler extends ActivityAware {
    Task request(String name, Map arguments);

    void registerListener(PluginBinding.PluginContext context);

    void unregisterListener(PluginBinding.PluginContext context);
}
