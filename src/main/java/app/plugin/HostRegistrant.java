package app.plugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The registrant the host gives the app's plugin bindings to. It is itself added to the Flutter engine: each binding
 * given to it, before or after the engine starts, is attached (addPlugin) with the engine's context, and removed
 * (removePlugin) when that engine lets it go; bindings that are ActivityAware follow the host activity.
 */
public final class HostRegistrant implements PluginRegistrant, FlutterPlugin, ActivityAware {
    private static final HostRegistrant INSTANCE = new HostRegistrant();

    private final List<PluginBinding> bindings = new ArrayList<>();
    private PluginBinding.PluginContext context;
    private ActivityPluginBinding activity;

    public static HostRegistrant getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerBinding(PluginBinding binding) {
        if (bindings.contains(binding)) {
            return;
        }
        bindings.add(binding);
        if (context != null) {
            attach(binding);
        }
    }

    private void attach(PluginBinding binding) {
        binding.addPlugin(context);
        if (activity != null && binding instanceof ActivityAware) {
            ((ActivityAware) binding).onAttachedToActivity(activity);
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        FlutterAssets assets = binding.getFlutterAssets();
        context = new PluginBinding.PluginContext(binding.getApplicationContext(), binding.getFlutterEngine(),
                binding.getBinaryMessenger(), binding.getTextureRegistry(), binding.getPlatformViewRegistry(),
                assets::getAssetFilePathByName, binding.getEngineGroup());
        for (PluginBinding plugin : new ArrayList<>(bindings)) {
            attach(plugin);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // An engine that detaches after another attached leaves the bindings on that newer engine.
        if (context == null || context.getBinaryMessenger() != binding.getBinaryMessenger()) {
            return;
        }
        for (PluginBinding plugin : new ArrayList<>(bindings)) {
            plugin.removePlugin(context);
        }
        context = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding;
        for (PluginBinding plugin : new ArrayList<>(bindings)) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(binding);
            }
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivity(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        for (PluginBinding plugin : new ArrayList<>(bindings)) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activity = null;
    }
}
