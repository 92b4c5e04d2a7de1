// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine: no Dart VM; it holds the messenger
// (DartExecutor), the plugins attached to it, their activity and the platform view registry.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final TextureRegistry renderer = new TextureRegistry() { };
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private ActivityPluginBinding activityBinding;

    public FlutterEngine(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        binding = new FlutterPlugin.FlutterPluginBinding(app, this, dartExecutor, renderer,
                platformViewsController.getRegistry(), name -> "flutter_assets/" + name, null);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public TextureRegistry getRenderer() {
        return renderer;
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return controlSurface;
    }

    public void destroy() {
        registry.removeAll();
        platformViewsController.onDetachedFromJNI();
    }

    private final PluginRegistry registry = new PluginRegistry() {
        public void add(FlutterPlugin plugin) {
            if (plugins.containsKey(plugin.getClass())) return;
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding);
            if (plugin instanceof ActivityAware && activityBinding != null)
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }

        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }

        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }

        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = plugins.remove(pluginClass);
            if (plugin == null) return;
            if (plugin instanceof ActivityAware && activityBinding != null)
                ((ActivityAware) plugin).onDetachedFromActivity();
            plugin.onDetachedFromEngine(binding);
        }

        public void removeAll() {
            for (Class<? extends FlutterPlugin> c : new ArrayList<>(plugins.keySet())) remove(c);
        }
    };

    private final ActivityControlSurface controlSurface = new ActivityControlSurface() {
        public void attachToActivity(Activity activity) {
            activityBinding = () -> activity;
            for (FlutterPlugin plugin : plugins.values())
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }

        public void detachFromActivity() {
            for (FlutterPlugin plugin : plugins.values())
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            activityBinding = null;
        }
    };
}
