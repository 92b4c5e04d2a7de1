/*
 * Configures and starts the Bugly crash reporter from app metadata: it fills a strategy with
 * channel, version and upload flag, attaches the device name as user data, then calls Bugly.init
 * with that strategy.
 */
package app.crash;

import android.app.Application;

import app.stats.AppInfo;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class BuglyInitializer {

    public static void initBugly(Application context) {
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(AppInfo.getUpdateTime() + "");
        strategy.setAppVersion(AppInfo.getVersionName3());
        strategy.setUploadProcess(AppInfo.isDebuggable());
        CrashReport.putUserData(context, "", AppInfo.getDeviceName());
        Bugly.init(context, "", false, strategy);
    }

}
