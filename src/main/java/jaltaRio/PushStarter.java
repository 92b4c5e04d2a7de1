/*
 * Starts the app.push3 push service only in debuggable builds or in a process whose name ends with
 * ":pushcore".
 */
package jaltaRio;

import app.adinfo.ProcessNameUtil;
import app.stats.AppInfo;

public abstract class PushStarter {

    public static void start() {
        if (AppInfo.isDebuggable() || ProcessNameUtil.processName().endsWith(":pushcore")) {
            app.push3.PushManager.init();
        }
    }
}
