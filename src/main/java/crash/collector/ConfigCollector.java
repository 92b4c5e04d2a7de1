package crash.collector;

import android.content.Context;

import crash.CrashHandler;
import crash.CrashReport2;

/**
 * Adds the resources configuration (locale, orientation, screen sizes) to the report.
 */
public class ConfigCollector extends CrashHandler {
    private final Context context;

    public ConfigCollector(Context context) {
        this.context = context;
    }

    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        report.getKeyValueStore().putText("configuration", String.valueOf(context.getResources().getConfiguration()));
    }
}
