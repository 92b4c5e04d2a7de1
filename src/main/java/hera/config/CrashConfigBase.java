package hera.config;

/**
 * Base of crash.CrashConfig; it is the AppConfig that CrashSdk.init hands to the crash handler.
 */
public abstract class CrashConfigBase extends AppConfig {
}
