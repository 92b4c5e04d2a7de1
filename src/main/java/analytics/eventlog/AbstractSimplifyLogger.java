/*
 * Buffers L entries on a handler thread, writes them to the sn event file when offline, and
 * uploads them with SimplifyUploadBody and SimplifyResponseParser. Compared with the event logger
 * it has no flush types, heartbeat, periodic check or key counting. The flushing flag blocks
 * overlapping uploads, and a failed batch plus the earlier unsent ones are queued in pendingLogs
 * and written back by message 10. Subclasses supply the upload tag, file key, SDK id and thread
 * name.
 */
package analytics.eventlog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import analytics2.SimplifyResponseParser;
import analytics2.SimplifyUploadBody;

import app.analytics4.EventManager;
import app.analytics4.ThreadPools;
import app.analytics5.ConfigProxy;
import app.analytics5.EventReporter;
import app.analytics5.MonitorInitializer;
import app.core.BundleTypes;
import app.core.EventFiles;
import app.core2.ApiResult;
import app.core2.OkHttpRequester;
import j.g.z.L;
import app.network3.NetworkUtils;
import app.stats.AppInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Same flow as AbstractEventLogger for L records: buffer on a handler thread, write
 * through the sn event files, and upload batches of 100 to the endpoint chosen by getLogTag.
 */
public abstract class AbstractSimplifyLogger extends SdkConfig {

    private Handler handler;
    /**
     * Entries not yet uploaded or written; handleSimplifyLog keeps at most 801.
     */
    private final List simplifyLogs;
    private final List simplifyBatches;
    /**
     * Entries from failed uploads, written back to the sn file by message 10.
     */
    private final List pendingLogs;
    /**
     * Set by startUpload until the upload callback runs; while it is set, log and trigger messages
     * schedule neither a flush nor a write.
     */
    private final AtomicBoolean flushing;

    /**
     * Bundle keys: the entry travels in message 1, the trigger name in message 11.
     */
    private final String simplifyDataKey = "b_simplify_data";
    private final String simplifyTriggerKey = "b_simplify_trigger";

    /**
     * Gets code 0 with index 0 after every batch succeeds, or the failing code with the failed
     * batch's index.
     */
    public interface EventFlushCallback {
        void onResult(int resultCode, int batchIndex);
    }

    protected AbstractSimplifyLogger() {
        // Synchronized because the upload callback on the executor thread adds to and clears these
        // lists.
        simplifyLogs = Collections.synchronizedList(new ArrayList());
        simplifyBatches = Collections.synchronizedList(new ArrayList());
        pendingLogs = Collections.synchronizedList(new ArrayList());
        flushing = new AtomicBoolean(false);

        // getShortName runs during construction, before subclass fields are set.
        HandlerThread thread = new HandlerThread(getShortName());
        thread.start();
        createHandler(thread.getLooper());
    }

    /**
     * Message 11: a null trigger name schedules nothing; with no network the buffer is written to
     * disk instead.
     */
    private void handleSimplifyTrigger(Message message) {
        if (flushing.get()) {
            return;
        }
        if (NetworkUtils.hasActiveNetwork(AppInfo.getContext())) {
            String triggerName = message.getData().getString(simplifyTriggerKey);
            if (triggerName != null) {
                scheduleTriggerFlush(triggerName);
            }
        } else {
            scheduleSimplifyClear();
        }
    }

    /**
     * Drops any pending write and posts one for 1 s later, so a burst of offline logs is written
     * once.
     */
    private void scheduleSimplifyClear() {
        Message message = handler.obtainMessage();
        message.what = 2;
        handler.removeMessages(2);
        handler.sendMessageDelayed(message, 1000L);
    }

    // Splits in-memory and stored logs into batches of 100 and starts the upload.
    private void splitSimplifyBatches() {
        List allEvents = new ArrayList();
        allEvents.addAll(simplifyLogs);
        allEvents.addAll(EventFiles.readSnEvents(getSnKey()));
        // Same ceiling rule as the event logger: 101 entries give 2 batches, one of 100 and one of
        // 1.
        int batchCount = Double.valueOf(Math.ceil(
                (double) allEvents.size() * 1.0d / 100.0d
        )).intValue();
        for (int i = 0; i < batchCount; i++) {
            if (i + 1 == batchCount) {
                List batch = new ArrayList();
                for (int j = i * 100; j < allEvents.size(); j++) {
                    batch.add(allEvents.get(j));
                }
                simplifyBatches.add(batch);
            } else {
                List batch = new ArrayList();
                for (int j = i * 100; j < (i + 1) * 100; j++) {
                    batch.add(allEvents.get(j));
                }
                simplifyBatches.add(batch);
            }
        }
        allEvents.clear();
        // Memory is cleared before the upload result is known; failures return through
        // pendingLogs.
        simplifyLogs.clear();
        if (simplifyBatches != null && simplifyBatches.size() > 0) {
            startUpload(simplifyBatches, EventManager.getInstance().getConfig(), getSdkId());
        }
    }

    /**
     * 200 ms debounce for writing failed-upload entries.
     */
    private void scheduleClearPendingLogs() {
        Message message = handler.obtainMessage();
        message.what = 10;
        handler.removeMessages(10);
        handler.sendMessageDelayed(message, 200L);
    }

    private void createHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Codes: 1 log, 2 write buffer, 3 flush, 10 write failed entries, 11 trigger;
                // other codes are ignored.
                switch (msg.what) {
                    case 1: {
                        handleSimplifyLog(msg);
                        return;
                    }
                    case 2: {
                        clearSimplifyLogs();
                        return;
                    }
                    case 3: {
                        splitSimplifyBatches();
                        return;
                    }
                    case 10: {
                        clearPendingLogs();
                        return;
                    }
                    case 11: {
                        handleSimplifyTrigger(msg);
                        return;
                    }
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Message 10: pending entries are cleared only when the sn file write succeeds; otherwise they
     * wait for the next write.
     */
    private void clearPendingLogs() {
        if (EventFiles.writeSnEvents(pendingLogs, getSnKey())) {
            pendingLogs.clear();
        }
    }

    // Uploads batches from the last one backwards and stops at the first failure.
    private void uploadBatch(
            final List batches,
            int batchIndex,
            final ConfigProxy config,
            int flushType,
            EventFlushCallback callback
    ) {
        List batch = (List) batches.get(batchIndex);
        // A null or empty batch ends the run with no callback.
        if (batch == null || batch.size() <= 0) {
            return;
        }
        Context context = AppInfo.getContext();
        // getLogTag() and config are sent with each batch.
        SimplifyUploadBody body = new SimplifyUploadBody(
                batch,
                getLogTag(),
                "",
                1,
                config
        );
        ApiResult tApiResult = new OkHttpRequester(
                context,
                body,
                new SimplifyResponseParser(),
                false,
                null,
                "alex"
        ).execute2();
        boolean succeeded = tApiResult.resultCode == 0;
        // Code 0 is success; the code and URL are logged in either case, and a failure is also
        // reported as event 4 before the callback.
        BundleTypes.logEvent(tApiResult.resultCode, body.getServerUrl());
        if (!succeeded) {
            Bundle data = new Bundle();
            data.putInt("result_code_l", tApiResult.resultCode);
            EventReporter.reportEvent(4, data);
            callback.onResult(tApiResult.resultCode, batchIndex);
        } else if (batchIndex > 0) {
            uploadBatch(batches, batchIndex - 1, config, flushType, callback);
        } else {
            callback.onResult(tApiResult.resultCode, batchIndex);
        }
    }

    /**
     * Message 2: writes the buffer to the sn file and clears it only on success.
     */
    private void clearSimplifyLogs() {
        if (EventFiles.writeSnEvents(simplifyLogs, getSnKey())) {
            simplifyLogs.clear();
        }
    }

    /**
     * Replaces any pending flush with one 500 ms later, collapsing bursts into a single flush.
     */
    private void scheduleTriggerFlush(String triggerName) {
        handler.removeMessages(3);
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessageDelayed(message, 500L);
    }

    /**
     * Message 1: once more than 800 entries are held, the oldest is dropped, so the buffer peaks
     * at 801 (801, remove to 800, add to 801). Without a monitor target or an EventManager
     * instance, the entry stays only in memory.
     */
    private void handleSimplifyLog(Message message) {
        L entry = (L) message.getData().getSerializable(simplifyDataKey);
        if (entry != null) {
            if (simplifyLogs.size() > 800) {
                simplifyLogs.remove(0);
            }
            simplifyLogs.add(entry);
        }
        if (MonitorInitializer.isTargetUnset("simplify log")) {
            return;
        }
        if (EventManager.getInstance() == null) {
            return;
        }
        if (!flushing.get()) {
            if (NetworkUtils.hasActiveNetwork(AppInfo.getContext())) {
                scheduleTriggerFlush("dot");
            } else {
                scheduleSimplifyClear();
            }
        }
    }

    /**
     * Hands a simplify entry to the channel's thread (message 1), like AbstractEventLogger.logEvent.
     */
    public final void log(L entry) {
        Message message = handler.obtainMessage();
        message.what = 1;
        Bundle data = new Bundle();
        data.putSerializable(simplifyDataKey, entry);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Replaces any pending trigger; handleSimplifyTrigger runs after delay ms.
     */
    public void scheduleTrigger(String triggerName, long delay) {
        Message message = handler.obtainMessage();
        message.what = 11;
        handler.removeMessages(11);
        Bundle data = new Bundle();
        data.putString(simplifyTriggerKey, triggerName);
        message.setData(data);
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Reports error code 33 while an upload runs; otherwise it sets flushing and uploads from the
     * last index on ThreadPools.EXECUTOR.
     */
    public void startUpload(
            final List batches,
            final ConfigProxy config,
            final int flushType
    ) {
        if (flushing.get()) {
            EventReporter.reportErrorCode(33);
            return;
        }
        flushing.set(true);
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                uploadBatch(batches, batches.size() - 1, config, flushType, new EventFlushCallback() {
                    @Override
                    public void onResult(int resultCode, int batchIndex) {
                        // On failure, batches 0 through the failed index go to pendingLogs since
                        // the higher ones were already sent; the list is cleared and flushing
                        // reset in both branches.
                        if (resultCode == 0) {
                            batches.clear();
                            flushing.set(false);
                        } else {
                            for (int i = 0; i <= batchIndex; i++) {
                                pendingLogs.addAll((Collection) batches.get(i));
                            }
                            batches.clear();
                            flushing.set(false);
                            scheduleClearPendingLogs();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sent in every upload body.
     */
    public abstract String getLogTag();
}
