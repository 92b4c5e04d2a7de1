package org.crashrecovery.service;

import android.app.Activity;
import android.os.Bundle;

import app.report2.UploadConfig;
import app.report2.UploadDialogFragment;

/**
 * Shown after a crash in debug builds: asks whether to send the report in "upload_bean", then
 * uploads it and shows the result.
 */
public class CrashUploadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UploadConfig config = getIntent().getParcelableExtra("upload_bean");
        if (config == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            UploadDialogFragment.show(this, UploadDialogFragment.MSG_ASK, config);
        }
    }
}
