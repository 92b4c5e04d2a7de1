/*
 * Sets up the simplify channel with SDK id 5, a file key built from SdkKeys.getSdkKey() plus
 * "_cl_sn_v1", tag "clnsdk" and thread name "cl_sd"; instances come only from create().
 */
package analytics.eventlog;

import app.core.SdkKeys;

public class ClSdkLogger extends AbstractSimplifyLogger {

    private ClSdkLogger() {
    }

    public static ClSdkLogger create() {
        return new ClSdkLogger();
    }

    @Override
    public int getSdkId() {
        return 5;
    }

    @Override
    public String getSnKey() {
        return SdkKeys.getSdkKey() + "_cl_sn_v1";
    }

    @Override
    public String getLogTag() {
        return "clnsdk";
    }

    @Override
    public String getShortName() {
        return "cl_sd";
    }
}
