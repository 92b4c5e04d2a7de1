/*
 * Supplies fixed identity values for one event logger: SDK id 1, a key built from the shared SDK
 * key, and a short name.
 */
package analytics.eventlog;

import app.core.SdkKeys;

/**
 * AB通道实现
 */
public class AbChannelConfig extends AbstractEventLogger {

    private AbChannelConfig() {
    }

    public static AbChannelConfig create() {
        return new AbChannelConfig();
    }

    @Override
    public int getSdkId() {
        return 1;
    }

    @Override
    public String getSnKey() {
        return SdkKeys.getSdkKey() + "_ab_el_v1";
    }

    @Override
    public String getShortName() {
        return "ab_ch";
    }
}
