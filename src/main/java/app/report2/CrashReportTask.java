/*
 * Runs a CrashUploader upload off the main thread, then updates the UI with the outcome on the
 * main thread. doInBackground delegates to uploadInBackground, which builds a CrashUploader from
 * the task's activity and config. onPostExecute hands the boolean to handleResult. A success
 * resets the stored crash count. The result then picks message 3 or 4 for a fresh
 * UploadDialogFragment, unless the activity is finishing, in which case the process is killed.
 */
package app.report2;

import app.crash.handler.CrashPrefs;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Process;

class CrashReportTask extends AsyncTask<Void, Integer, Boolean> {
    private Activity activity;
    private UploadConfig config;

    CrashReportTask(Activity activity, UploadConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /* main thread */
    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        try {
            int message = 4;
            // Message 4 is the default; only a true result switches it to 3 and resets the crash
            // count.
            if (result) {
                message = 3;
                CrashPrefs.resetCrashCount(activity);
            }

            if (activity.isFinishing()) {
                Process.killProcess(Process.myPid());
                return;
            }

            // Any dialog already under tag "uploadDialog_2" is dismissed first, so only the one
            // shown next remains from this task.
            Fragment fragment = activity
                    .getFragmentManager()
                    .findFragmentByTag("uploadDialog_2");
            if (fragment != null && fragment instanceof UploadDialogFragment) {
                ((UploadDialogFragment) fragment).dismiss();
            }
            UploadDialogFragment.show(activity, message, config);

        } catch (Exception e) {
            activity.finish();
            Process.killProcess(Process.myPid());
        }
    }

    /* background thread */
    @Override
    protected Boolean doInBackground(Void... voids) {
        return uploadInBackground(voids);
    }

    protected Boolean uploadInBackground(Void... voids) {
        CrashUploader uploader = new CrashUploader(activity, config);
        return uploader.upload();
    }

    /* main thread */
    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    /* main thread */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
