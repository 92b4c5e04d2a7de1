package app.stats2;

import app.keyword.AbstractKeywordConfig;

/**
 * What the host tells the activation SDK (SdkCore.initialize): which ids and probes to collect,
 * where the activation report goes, and the ids it reports under. It is also the keyword SDK's
 * config.
 */
public abstract class ReportConfig extends AbstractKeywordConfig {
    public abstract boolean isOaidEnabled();

    public abstract boolean isUploadAllowed();

    public abstract boolean isNetworkProbeEnabled();

    public abstract boolean isTestMode();

    public abstract boolean isEnabled2();

    public abstract boolean isExtOaidEnabled();

    public abstract String getServerUrl();

    public abstract boolean isUploadPending();

    public abstract String getChannelId();

    public abstract String getUserId();

    public abstract String getCustomDeviceId();
}
