package app.channel2;

import android.util.ArrayMap;

import app.plugin.PluginBinding;

import bolts.Task;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.Unit;

/**
 * The "plugins.flutter.io/pandora_core" channel. A call named "module#method" goes to the module's plugin from the
 * strategy provider (activation, cloud, device, logevent, as the event channel paths of the modules name them) and
 * its task's result is the reply: null for an unknown method, Unit for one with no result.
 */
public final class CorePlugin implements PluginBinding, MethodChannel.MethodCallHandler {
    private final ArrayMap<String, FlutterPlugin> modules = new ArrayMap<>();
    private MethodChannel channel;

    public CorePlugin(StrategyProvider provider) {
        modules.put("activation", provider.getMiuiStrategy());
        modules.put("cloud", provider.getFlymeStrategy());
        modules.put("device", provider.getDefaultStrategy());
        modules.put("logevent", provider.getAndroidStrategy());
    }

    @Override
    public void addPlugin(PluginBinding.PluginContext context) {
        channel = new MethodChannel(context.getBinaryMessenger(), "plugins.flutter.io/pandora_core");
        channel.setMethodCallHandler(this);
        for (FlutterPlugin module : modules.values()) {
            module.addListener(context);
        }
    }

    @Override
    public void removePlugin(PluginBinding.PluginContext context) {
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
        for (FlutterPlugin module : modules.values()) {
            module.removeListener(context);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String[] parts = call.method.split("#", 2);
        FlutterPlugin module = parts.length == 2 ? modules.get(parts[0]) : null;
        if (module == null) {
            result.notImplemented();
            return;
        }
        Task<?> task = module.request(parts[1], (Map) call.arguments);
        task.continueWith(t -> {
            if (t.isFaulted()) {
                result.error("pandora_core_error", t.getError().getMessage(), null);
            } else if (t.getResult() == null) {
                result.notImplemented();
            } else {
                result.success(t.getResult() == Unit.INSTANCE ? null : t.getResult());
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }
}
