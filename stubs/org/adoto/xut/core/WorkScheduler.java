/*
 * Stand-in for the vendor job library's org.adoto.xut.core.WorkScheduler (not served): schedule(data, delay) runs the
 * keyword job after the delay as a WorkManager OneTimeWorkRequest whose worker hands the data back to
 * UploadScheduler.requestJob(from_source_s, data).
 */
package org.adoto.xut.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import app.stats.AppInfo;
import scheduling.UploadScheduler;

public final class WorkScheduler {
    private WorkScheduler() {
    }

    public static void schedule(Data data, long delayMs) {
        Context context = AppInfo.getContext();
        WorkManager manager;
        try {
            manager = WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(context, new Configuration.Builder().build());
            manager = WorkManager.getInstance(context);
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(JobWorker.class)
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .build();
        manager.enqueue(request);
    }

    public static final class JobWorker extends Worker {
        public JobWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            Data data = getInputData();
            UploadScheduler.getInstance().requestJob(data.getString("from_source_s"), data);
            return Result.success();
        }
    }
}
