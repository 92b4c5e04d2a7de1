/*
 * Defines how plugins are added and removed. Each plugin is described by a PluginContext, which
 * bundles an Android Context with Flutter engine pieces and a string Transformer. PluginContext
 * only stores what its constructor is given and hands some of it back through getters. Callers
 * supply implementations of both PluginBinding and Transformer.
 */
package app.plugin;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

public interface PluginBinding {
    void addPlugin(PluginContext context);

    void removePlugin(PluginContext context);

    /**
     * Immutable holder: every field is final and set once by the constructor. No argument is
     * checked, so a null passed in comes straight back out of the matching getter.
     */
    public static class PluginContext {
        private final Context context;
        private final FlutterEngine engine;
        private final BinaryMessenger binaryMessenger;
        private final TextureRegistry textureRegistry;
        private final PlatformViewRegistry platformViewRegistry;
        private final Transformer transformer;
        private final FlutterEngineGroup config;

        public PluginContext(
                Context context,
                FlutterEngine engine,
                BinaryMessenger binaryMessenger,
                TextureRegistry textureRegistry,
                PlatformViewRegistry platformViewRegistry,
                Transformer transformer,
                FlutterEngineGroup config) {
            this.context = context;
            this.engine = engine;
            this.binaryMessenger = binaryMessenger;
            this.textureRegistry = textureRegistry;
            this.platformViewRegistry = platformViewRegistry;
            this.transformer = transformer;
            this.config = config;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }

        public Transformer getTransformer() {
            return this.transformer;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return this.platformViewRegistry;
        }

        public Context getContext() {
            return this.context;
        }
    }

    /**
     * Single-method string-to-string function, so a lambda can supply it.
     */
    public interface Transformer {
        String transform(String param);
    }
}
