package org.crashrecovery.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.report2.CrashUploader;
import app.report2.UploadConfig;

/**
 * Uploads the report handed over in "upload_bean" and the stored ones in the background, then
 * broadcasts "org.hera.crashguard.check" with the result and the "process" that asked.
 */
public class CrashRecoveryService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final UploadConfig config = intent == null ? null : (UploadConfig) intent.getParcelableExtra("upload_bean");
        final String process = intent == null ? null : intent.getStringExtra("process");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    result = new CrashUploader(CrashRecoveryService.this, config).upload();
                } catch (Throwable ignored) {
                }
                Intent check = new Intent("org.hera.crashguard.check");
                check.putExtra("result", result);
                check.putExtra("process", process);
                check.setPackage(getPackageName());
                sendBroadcast(check);
                stopSelf(startId);
            }
        }, "hera-upload").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
