/*
 * Keeps one process-wide Config, created on first use by either init or getConfig, so
 * getHttpConfig never sees a null Config but returns null until setHttpConfig has run. init also
 * passes the Android context to ContextHolder on every call, even when the Config already exists.
 * validate throws when the Config, its storage or its httpConfig is still missing.
 */
package app.config;

import android.content.Context;

import app.core.config.storage.Storage;

public class ConfigManager {
    public static Config config;

    public static HttpConfig getHttpConfig() {
        return getConfig().httpConfig;
    }

    public static void validate() throws Exception {
        if (config == null || config.storage == null || config.httpConfig == null) {
            throw new Exception("config must not be null");
        }
    }

    public static Config init(Context context) {
        if (config == null) {
            synchronized (ConfigManager.class) {
                if (config == null) {
                    config = new Config();
                }
            }
        }

        // 初始化上下文
        ContextHolder.init(context);
        return config;
    }

    public static synchronized Config getConfig() {
        if (config == null) {
            config = new Config();
        }
        return config;
    }

    public static class Config {
        public HttpConfig httpConfig;
        public Storage storage;

        public Config setHttpConfig(HttpConfig httpConfig) {
            this.httpConfig = httpConfig;
            return this;
        }

        public Config setStorage(Storage storage) {
            this.storage = storage;
            return this;
        }

        /**
         * Checks the shared ConfigManager.config rather than this instance, so a Config built
         * apart from the manager passes or fails by the shared one's state.
         */
        public void validate() throws Exception {
            ConfigManager.validate();
        }
    }
}
