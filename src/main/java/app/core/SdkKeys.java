/*
 * The SDK key is the current process name from ProcessNameUtil.
 */
package app.core;

import app.adinfo.ProcessNameUtil;

public abstract class SdkKeys {

    public static String getSdkKey() {
        return ProcessNameUtil.processName();
    }

}
