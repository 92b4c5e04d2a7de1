package crash.collector;

import android.content.Context;
import android.util.DisplayMetrics;

import crash.CrashHandler;
import crash.CrashReport2;

/**
 * Adds the display size and density to the report.
 */
public class DisplayCollector extends CrashHandler {
    private final Context context;

    public DisplayCollector(Context context) {
        this.context = context;
    }

    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        report.getKeyValueStore().putText("display", metrics.widthPixels + "x" + metrics.heightPixels + ";" + metrics.densityDpi);
    }
}
