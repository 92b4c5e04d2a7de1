package hera.config;

import android.app.Application;

import crash.collector.BasicInfoCollector;
import crash.model.CrashInfo;
import crash.model.ExceptionFilter;

import java.util.List;

/**
 * What the crash handler reads of the host app: identifiers, the upload server, the collector
 * modules and the filter of exceptions that are reported and then end the process.
 */
public abstract class AppConfig implements BasicInfoCollector.InfoProvider {

    public abstract Application getApplication();

    /** The collector modules (crash.CrashHandler) run for each crash. */
    public abstract List getModules();

    public abstract String getServerUrl();

    public abstract String getDeviceName();

    public abstract String getAppChannel();

    public abstract String getChannelId();

    public abstract String getVersionName();

    public abstract String getVersionName2();

    public abstract int getVersionCode();

    public abstract String getAppKey2();

    public abstract boolean isDebugMode();

    public abstract boolean isEnabled();

    public abstract boolean isOfflineMode();

    public String getPackageName() {
        return getApplication().getPackageName();
    }

    /** Sent as the report's client and the upload device id. */
    @Override
    public String getAppId() {
        return getDeviceName();
    }

    /** Sent as the report's channel and the upload tag. */
    @Override
    public String getAppKey() {
        return getAppChannel();
    }

    /** By default no exception is captured: every one goes on to the crash handler. */
    public ExceptionFilter getStore() {
        return new ExceptionFilter() {
            @Override
            public boolean shouldCapture(CrashInfo info) {
                return false;
            }
        };
    }
}
