package app.plugin;

import android.content.Context;

import messaging.BinaryMessenger;

import io.flutter.embedding.engine.Ll1LJ_2;
import io.flutter.embedding.engine.il_2;
import io.flutter.plugin.platform.jLi_2;
import io.flutter.view.TextureRegistry;

public interface PluginBinding {
    void addPlugin(PluginContext context);

    void removePlugin(PluginContext context);

    /**
     * Immutable bundle of what a plugin needs when attached; fields are set once in the
     * constructor.
     */
    public static class PluginContext {
        private final Context context;
        private final il_2 engine;
        private final BinaryMessenger binaryMessenger;
        private final TextureRegistry textureRegistry;
        private final jLi_2 platformViewRegistry;
        /**
         * Lets a plugin rewrite strings through the host's transform.
         */
        private final Transformer transformer;
        private final Ll1LJ_2 config;

        public PluginContext(
                Context context,
                il_2 engine,
                BinaryMessenger binaryMessenger,
                TextureRegistry textureRegistry,
                jLi_2 platformViewRegistry,
                Transformer transformer,
                Ll1LJ_2 config) {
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

        public jLi_2 getPlatformViewRegistry() {
            return this.platformViewRegistry;
        }

        public Context getContext() {
            return this.context;
        }
    }

    /**
     * Maps one string to another; the meaning is left to the implementation.
     */
    public interface Transformer {
        String transform(String param);
    }
}
