/*
 * Contract for a plugin that attaches to and detaches from a plugin context and answers named
 * requests with an asynchronous bolts Task.
 */
package app.channel2;

import bolts.Task;

import app.plugin.PluginBinding;

import java.util.Map;

public interface FlutterPlugin {

    void addListener(PluginBinding.PluginContext context);

    void removeListener(PluginBinding.PluginContext context);

    Task request(String plugin, Map args);
}
