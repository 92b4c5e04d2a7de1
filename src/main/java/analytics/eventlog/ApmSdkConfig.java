/*
 * Supplies fixed identity values for a simplified logger: SDK id 7, a key built from the shared
 * SDK key, a short name and a log tag.
 */
package analytics.eventlog;

import app.core.SdkKeys;

public class ApmSdkConfig extends AbstractSimplifyLogger {

    private ApmSdkConfig() {
    }

    public static ApmSdkConfig create() {
        return new ApmSdkConfig();
    }

    @Override
    public int getSdkId() {
        return 7;
    }

    @Override
    public String getSnKey() {
        return SdkKeys.getSdkKey() + "_ap_sn_v1";
    }

    @Override
    public String getShortName() {
        return "apm_sd";
    }

    @Override
    public String getLogTag() {
        return "mpasdk";
    }
}
