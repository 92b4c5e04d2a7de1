package app.stats2;

import app.stats.AppInfo;

/**
 * The default activation config: every id and probe on, the app's own channel and user, the app's
 * report server.
 */
public class ReportDefaults extends ReportConfig {
    @Override
    public boolean isOaidEnabled() {
        return true;
    }

    @Override
    public boolean isUploadAllowed() {
        return true;
    }

    @Override
    public boolean isNetworkProbeEnabled() {
        return true;
    }

    @Override
    public boolean isTestMode() {
        return AppInfo.isTestMode();
    }

    @Override
    public boolean isEnabled2() {
        return true;
    }

    @Override
    public boolean isExtOaidEnabled() {
        return false;
    }

    @Override
    public String getServerUrl() {
        return "https://s.backend.example";
    }

    @Override
    public boolean isUploadPending() {
        return true;
    }

    @Override
    public String getChannelId() {
        return AppInfo.getChannelName();
    }

    @Override
    public String getUserId() {
        return AppInfo.getUserId();
    }

    @Override
    public String getCustomDeviceId() {
        return "";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getKeywordsJson() {
        return null;
    }

    @Override
    public String getVersion() {
        return AppInfo.getVersionName3();
    }

    @Override
    public boolean isDebug() {
        return AppInfo.isDebuggable();
    }

    @Override
    public boolean isEmulator() {
        return false;
    }

    @Override
    public String getFakeIp() {
        return null;
    }
}
