/*
 * Supplies fixed identity values for a simplified logger: SDK id 6, a key built from the shared
 * SDK key, a short name and a log tag.
 */
package analytics.eventlog;

import app.core.SdkKeys;

public class LrdSdkConfig extends AbstractSimplifyLogger {

    private LrdSdkConfig() {
    }

    public static LrdSdkConfig create() {
        return new LrdSdkConfig();
    }

    @Override
    public int getSdkId() {
        return 6;
    }

    @Override
    public String getSnKey() {
        return SdkKeys.getSdkKey() + "_lr_sn_v1";
    }

    @Override
    public String getShortName() {
        return "lrd_sd";
    }

    @Override
    public String getLogTag() {
        return "lrdsdk";
    }
}
