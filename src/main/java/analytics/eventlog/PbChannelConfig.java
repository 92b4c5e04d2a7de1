/*
 * Supplies fixed identity values for one event logger: SDK id 0, a key built from the shared SDK
 * key, and a short name.
 */
package analytics.eventlog;

import app.core.SdkKeys;

public class PbChannelConfig extends AbstractEventLogger {

    private PbChannelConfig() {
    }

    public static PbChannelConfig create() {
        return new PbChannelConfig();
    }

    @Override
    public int getSdkId() {
        return 0;
    }

    @Override
    public String getSnKey() {
        return SdkKeys.getSdkKey() + "_pb_el_v1";
    }

    @Override
    public String getShortName() {
        return "pb_ch";
    }
}
