/*
 * Answers update-related calls by method name and runs each on the UI thread through a bolts Task.
 * request passes the name to dispatchCall, which maps three names to SdkBootstrap: initialising
 * with AppInfo's context, reporting readiness and resetting. registerListener cancels each stored
 * EventChannel stream handler, detaches it, and empties the map. unregisterListener stores the
 * plugin's BinaryMessenger. The other lifecycle callbacks do nothing.
 */
package app.update4;

import android.util.ArrayMap;

import kotlin.Unit;

import app.update.SdkBootstrap;

import app.stats.AppInfo;

import app.plugin.PluginBinding;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import api.UpgradeHandler;

import bolts.Task;

import io.flutter.plugin.common.BinaryMessenger;

import io.flutter.plugin.common.EventChannel;

import java.util.Iterator;
import java.util.Map;

public final class UpdatePlugin implements UpgradeHandler {
    /**
     * Keys are EventChannels and values their StreamHandlers, as the casts in registerListener
     * require.
     */
    private final ArrayMap callbacks = new ArrayMap<>();
    private BinaryMessenger updateClient;

    private final void initUpdater(Map args) {
        SdkBootstrap.initDefault(AppInfo.getContext());
    }

    private final boolean canUpdateNow() {
        return SdkBootstrap.isReady(AppInfo.getContext());
    }

    private final void notifyMainPageActive() {
        SdkBootstrap.reset();
    }

    @Override
    public void registerListener(PluginBinding.PluginContext plugin) {
        Iterator i = this.callbacks.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            ((EventChannel.StreamHandler) entry.getValue()).onCancel(null);
            ((EventChannel) entry.getKey()).setStreamHandler(null);
        }
        this.callbacks.clear();
    }

    @Override
    public void onStart(ActivityPluginBinding binding) {
    }

    @Override
    public void unregisterListener(PluginBinding.PluginContext plugin) {
        this.updateClient = plugin.getBinaryMessenger();
    }

    @Override
    public Task request(String method, Map arguments) {
        UpdatePlugin updatePlugin = this;
        // dispatchCall runs on the UI thread executor, and its return value becomes the task
        // result.
        return Task.call(() -> dispatchCall(method, updatePlugin, arguments), Task.UI_THREAD_EXECUTOR);
    }

    private static final Object dispatchCall(String str, UpdatePlugin updateAgentPlugin, Map map) {
        // Switches on the hash, then equals() confirms the name, so another string with the same
        // hash falls through. Unknown methods yield null; calls with no result yield
        // Unit.INSTANCE.
        switch (str.hashCode()) {
            case -633770933:
                if (str.equals("manualCheckUpdate")) {
                    updateAgentPlugin.initUpdater(map);
                    return Unit.INSTANCE;
                }
                break;
            case 85690553:
                if (str.equals("canUpdate")) {
                    // Boxed so the task can carry the readiness check as its result.
                    return Boolean.valueOf(updateAgentPlugin.canUpdateNow());
                }
                break;
            case 2145901773:
                if (str.equals("onMainPageActive")) {
                    updateAgentPlugin.notifyMainPageActive();
                    return Unit.INSTANCE;
                }
                break;
        }
        return null;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDetach(ActivityPluginBinding binding) {
    }
}
