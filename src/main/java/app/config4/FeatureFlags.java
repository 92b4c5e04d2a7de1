/*
 * Global mutable switches for debug, sandbox and logging modes, shared statically.
 */
package app.config4;

/**
 * 功能开关配置
 */
public abstract class FeatureFlags {
    public static boolean debugMode;

    public static boolean sandboxMode;

    public static boolean logEnabled;
}
