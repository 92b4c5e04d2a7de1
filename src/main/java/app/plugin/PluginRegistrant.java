/*
 * Single-method interface that receives the PluginBinding to register plugins against.
 */
package app.plugin;

public interface PluginRegistrant {
    public void registerBinding(PluginBinding binding);
}
