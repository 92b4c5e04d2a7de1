/*
 * On a crash, attaches the system build properties file to the report's key-value store as
 * "build.prop", ignoring any failure.
 */
package crash.collector;

import java.io.File;

import crash.CrashHandler;
import crash.CrashReport2;

public class BuildPropCollector extends CrashHandler {

    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        File dir = new File("/system/build.prop");
        try {
            report.getKeyValueStore().putFile("build.prop", dir);
        } catch (Throwable ee) {
        }
    }

}
