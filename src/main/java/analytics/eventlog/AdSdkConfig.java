/*
 * Supplies fixed identity values for a simplified logger: SDK id 4, a key built from the shared
 * SDK key, a short name and a log tag.
 */
package analytics.eventlog;

import app.core.SdkKeys;

public class AdSdkConfig extends AbstractSimplifyLogger {

    private AdSdkConfig() {
    }

    public static AdSdkConfig create() {
        return new AdSdkConfig();
    }

    @Override
    public int getSdkId() {
        return 4;
    }

    @Override
    public String getSnKey() {
        return SdkKeys.getSdkKey() + "_ad_sn_v1";
    }

    @Override
    public String getShortName() {
        return "ad_sd";
    }

    @Override
    public String getLogTag() {
        return "starksdk";
    }
}
