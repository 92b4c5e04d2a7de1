/*
 * Update task tagged "manual" that opens UpdateActivity once an update is ready. When the base
 * performUpdate returns false, it clears the saved record for updates that are not web URLs and
 * ends the CheckTracker session.
 */
package app.notify;

import android.content.Context;

import app.check.CheckTracker;
import app.install3.AppUpdateInfo;
import app.update.UpdateTask;
import app.update.ui.UpdateActivity;

import com.nox.update.ProcessInfoUtils;

public class ManualUpdateTask extends UpdateTask {

    public ManualUpdateTask(Context context) {
        super(context, "manual");
    }

    @Override
    public void onUpdateReady(AppUpdateInfo appInfo) {
        UpdateActivity.start(context, appInfo, getTag());
    }

    @Override
    protected boolean performUpdate(AppUpdateInfo appInfo) {
        boolean ret = super.performUpdate(appInfo);
        if (!ret) {
            // appInfo may be null here; the check guards only the record clearing, and
            // CheckTracker.finish still receives the value.
            if (appInfo != null && !appInfo.isWebUrl()) {
                ProcessInfoUtils.clearRecord(context, appInfo.packageName);
            }
            CheckTracker.finish(context, appInfo);
        }
        return ret;
    }
}
