/*
 * Buffers analytics entries of type A on a dedicated handler thread, writes them to the event file
 * named by getSnKey, and uploads them in batches of 100 through OkHttpRequester. logEvent and
 * scheduleEventTrigger post messages that either schedule a flush when a network is active or
 * schedule a debounced write to disk. A flush merges memory with stored events, splits them into
 * batches and hands them to startUpload, which sends them on ThreadPools.EXECUTOR while the
 * flushing flag blocks a second upload. A failed batch, and the earlier ones not yet sent, are
 * queued in pendingEvents and written back to disk. The same thread also drives a
 * self-rescheduling heartbeat, a five-minute check and key-event counting.
 */
package analytics.eventlog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import analytics2.AnalyticsRequest;
import analytics2.BundleEventList;
import analytics2.StatusParser;

import app.analytics4.EventManager;
import app.analytics4.ThreadPools;
import app.analytics5.ActivityTracker;
import app.analytics5.ConfigProxy;
import app.analytics5.EventCounter;
import app.analytics5.EventReporter;
import app.analytics5.MonitorInitializer;
import app.core.AlexIds;
import app.core.BundleTypes;
import app.core.EventFiles;
import app.core.SdkFlags;
import app.core.TimeWindows;
import app.core2.ApiResult;
import app.core2.OkHttpRequester;
import app.keyword.KeywordManager;
import app.sdk.BundleListenerRegistry;
import j.g.z.A;
import app.network3.NetworkUtils;
import app.stats.AppInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractEventLogger extends SdkConfig {

    /**
     * Static, so every logger subclass shares one active-time mark; scheduleHeartbeat sets it and
     * sendHeartbeat measures the time elapsed since it.
     */
    private static long lastActiveTime;

    /**
     * Bound to this logger's own HandlerThread looper, so all message types below are handled
     * there one at a time.
     */
    private Handler handler;
    /**
     * In-memory entries not yet uploaded or written to disk; handleEventLog keeps at most 1000.
     */
    private final List eventLogs;
    /**
     * Batches built by flushBatches and passed to startUpload; the upload callback clears them
     * once the outcome is known.
     */
    private final List eventBatches;
    /**
     * Entries from failed uploads, waiting for message 10 to write them back to the event file.
     */
    private final List pendingEvents;
    /**
     * Set by startUpload until the upload callback runs; while it is set, no new flush or disk
     * write is scheduled and startUpload refuses to start.
     */
    private AtomicBoolean flushing;

    /**
     * Bundle keys for message data: the entry and flush type travel in message 1, the trigger name
     * in message 11.
     */
    private final String eventLogKey = "b_event_log";
    private final String flushTypeKey = "b_flush_type";
    private final String eventTriggerKey = "b_event_trigger";

    /**
     * Receives the final outcome of an upload run: code 0 with index 0 after every batch succeeds,
     * or the failing code with the failed batch's index.
     */
    public interface EventFlushCallback {
        void onResult(int resultCode, int batchIndex);
    }

    protected AbstractEventLogger() {
        // The lists are synchronized because the upload callback on the executor thread changes
        // them while the handler thread also uses them.
        eventLogs = Collections.synchronizedList(new ArrayList());
        eventBatches = Collections.synchronizedList(new ArrayList());
        pendingEvents = Collections.synchronizedList(new ArrayList());
        flushing = new AtomicBoolean(false);

        // getShortName runs during this constructor, before subclass fields are initialized, so it
        // must not depend on them.
        HandlerThread thread = new HandlerThread(getShortName());
        // The thread must be started before getLooper, which waits until the looper exists;
        // EventCounter.init gets the same looper.
        thread.start();
        Looper looper = thread.getLooper();
        createHandler(looper);
        EventCounter.init(AppInfo.getContext(), looper);
    }

    /**
     * Message 2: clears the buffer only when the write reports success, so after a failed write
     * the entries stay in memory for the next attempt.
     */
    private void clearEventLogs() {
        if (EventFiles.writeAlexEvents(eventLogs, getSnKey())) {
            eventLogs.clear();
        }
    }

    /**
     * Message 15: adds the time since the last schedule to the stored total and reports a
     * heartbeat, then reschedules itself. Gaps of 30 minutes or more, and negative ones, are not
     * counted, but the next beat is still scheduled. Example: a beat posted 60,000 ms ago with a
     * stored total of 120,000 reports duration 60,000 and total 180,000.
     */
    private void sendHeartbeat() {
        long activeDuration = System.currentTimeMillis() - lastActiveTime;
        if (activeDuration > 0 && activeDuration < 1800000) {
            long totalDuration = SdkFlags.getLastPingTime() + activeDuration;
            SdkFlags.setLastPingTime(totalDuration);
            Bundle data = new Bundle();
            data.putString("action_s", "alive");
            data.putString("name_s", "heartbeat");
            // The origin status is added only once the SDK reports ready.
            if (AppInfo.isSdkReady()) {
                data.putInt("origin_type_l", KeywordManager.getCachedStatus());
            }
            data.putLong("duration_l", activeDuration);
            data.putLong("total_duration_l", totalDuration);
            EventReporter.getSdk().reportEvent(67301493, data);
        }
        scheduleHeartbeat();
    }

    /**
     * Debounces flushes: any pending message 3 is dropped and a new one fires 500 ms later, so a
     * burst of events causes one flush.
     */
    private void scheduleTriggerFlush(String triggerName) {
        handler.removeMessages(3);
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessageDelayed(message, 500L);
    }

    /**
     * Message 5: only resets the activity tracker's report flag; schedulePeriodicCheck posts it.
     */
    private void onPeriodicCheck() {
        ActivityTracker.resetReportFlag();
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
        // A null or empty batch ends the run without calling the callback.
        if (batch != null && batch.size() > 0) {
            // Each batch gets a fresh id from AlexIds.createAlexId.
            BundleEventList eventList = new BundleEventList(
                    batch,
                    null,
                    AlexIds.createAlexId(AppInfo.getContext()),
                    0
            );
            Context context = AppInfo.getContext();
            AnalyticsRequest request = new AnalyticsRequest(
                    context,
                    config,
                    eventList,
                    flushType
            );
            ApiResult tApiResult = new OkHttpRequester(
                    context,
                    request,
                    new StatusParser(context, eventList),
                    false,
                    null,
                    "alex"
            ).execute2();
            // Code 0 means success; the code and server URL go to BundleTypes.logEvent in either
            // case.
            boolean succeeded = tApiResult.resultCode == 0;
            BundleTypes.logEvent(tApiResult.resultCode, request.getServerUrl());
            // On failure the code is reported and the callback gets this index, so batches 0
            // through this index count as unsent.
            if (!succeeded) {
                Bundle data = new Bundle();
                data.putInt("result_code_l", tApiResult.resultCode);
                EventReporter.reportEvent(5, data);
                callback.onResult(tApiResult.resultCode, batchIndex);
            } else if (batchIndex > 0) {
                uploadBatch(batches, batchIndex - 1, config, flushType, callback);
            } else {
                callback.onResult(tApiResult.resultCode, batchIndex);
            }
        }
    }

    /**
     * Each call drops a pending message 2 and posts a new one for 1 s later, so a burst of offline
     * events is written once, 1 s after the last.
     */
    private void scheduleClearEventLogs() {
        Message message = handler.obtainMessage();
        message.what = 2;
        handler.removeMessages(2);
        handler.sendMessageDelayed(message, 1000L);
    }

    /**
     * Message 1: once 1000 entries are held, the oldest is dropped before the new one is added.
     * Without a monitor target or an EventManager instance, the entry stays only in memory.
     */
    private void handleEventLog(Message message) {
        A entry = (A) message.getData().getSerializable(eventLogKey);
        int flushType = message.getData().getInt(flushTypeKey);
        if (entry != null) {
            if (eventLogs.size() >= 1000) {
                eventLogs.remove(0);
            }
            eventLogs.add(entry);
        }
        if (MonitorInitializer.isTargetUnset("event log")) {
            return;
        }
        if (EventManager.getInstance() == null) {
            return;
        }
        // AUTO schedules an upload when a network is active and a disk write otherwise; other
        // flush types only write to disk. Both branches do nothing while an upload is running.
        if (flushType == BundleListenerRegistry.FlushMode.AUTO.ordinal()) {
            if (!flushing.get()) {
                if (NetworkUtils.hasActiveNetwork(AppInfo.getContext())) {
                    scheduleTriggerFlush("dot");
                } else {
                    scheduleClearEventLogs();
                }
            }
        } else if (!flushing.get()) {
            scheduleClearEventLogs();
        }
    }

    /**
     * Message 11: while no upload runs, schedules a flush when a network is active and a disk
     * write otherwise.
     */
    private void handleEventTrigger(Message message) {
        if (flushing.get()) {
            return;
        }
        if (NetworkUtils.hasActiveNetwork(AppInfo.getContext())) {
            scheduleTriggerFlush(message.getData().getString(eventTriggerKey));
        } else {
            scheduleClearEventLogs();
        }
    }

    /**
     * Message 10: writes failed-upload entries back to the event file so a later flush reads them
     * again; they are cleared only if the write succeeds.
     */
    private void clearPendingEvents() {
        if (EventFiles.writeAlexEvents(pendingEvents, getSnKey())) {
            pendingEvents.clear();
        }
    }

    /**
     * Message 12: counts one occurrence of the named key event.
     */
    private void handleKeyEvent(Bundle data) {
        EventCounter.countEvent(data.getString("b_k_e_n"));
    }

    private void createHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Codes: 1 log, 2 write buffer, 3 flush, 5 periodic check, 10 write failed
                // entries, 11 trigger, 12 key event, 15 heartbeat; other codes are ignored.
                switch (msg.what) {
                    case 1: {
                        handleEventLog(msg);
                        return;
                    }
                    case 2: {
                        clearEventLogs();
                        return;
                    }
                    case 3: {
                        // If EventManager is not initialized yet, this flush is dropped and
                        // entries stay buffered until another trigger.
                        if (!EventManager.getInstance().isInitialized()) {
                            return;
                        }
                        flushBatches(msg.getData());
                        return;
                    }
                    case 15: {
                        sendHeartbeat();
                        return;
                    }
                    case 5: {
                        onPeriodicCheck();
                        return;
                    }
                    case 10: {
                        clearPendingEvents();
                        return;
                    }
                    case 11: {
                        handleEventTrigger(msg);
                        return;
                    }
                    case 12: {
                        handleKeyEvent(msg.getData());
                        return;
                    }
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Same debounce pattern as scheduleClearEventLogs, with a 200 ms delay, for entries returned
     * by a failed upload.
     */
    private void scheduleClearPendingEvents() {
        Message message = handler.obtainMessage();
        message.what = 10;
        handler.removeMessages(10);
        handler.sendMessageDelayed(message, 200L);
    }

    // Splits in-memory and stored events into batches of 100 and starts the upload.
    private void flushBatches(Bundle data) {
        if (data == null) {
            return;
        }
        List allEvents = new ArrayList();
        allEvents.addAll(eventLogs);
        // Reading the stored events removes their file, so each is sent once; a failed batch goes
        // back to disk through pendingEvents.
        allEvents.addAll(EventFiles.readAlexEvents(getSnKey()));
        // Ceiling of size/100: 250 entries give 3 batches, holding entries 0-99, 100-199 and
        // 200-249, and the last batch takes the remainder. Zero entries give zero batches and no
        // upload.
        int batchCount = Double.valueOf(Math.ceil(
                (double) allEvents.size() * 1.0d / 100.0d
        )).intValue();
        for (int i = 0; i < batchCount; i++) {
            if (i + 1 == batchCount) {
                List batch = new ArrayList();
                for (int j = i * 100; j < allEvents.size(); j++) {
                    batch.add(allEvents.get(j));
                }
                eventBatches.add(batch);
            } else {
                List batch = new ArrayList();
                for (int j = i * 100; j < (i + 1) * 100; j++) {
                    batch.add(allEvents.get(j));
                }
                eventBatches.add(batch);
            }
        }
        // The buffer is cleared before the upload result is known; failed entries come back
        // through pendingEvents.
        allEvents.clear();
        eventLogs.clear();
        if (eventBatches != null && eventBatches.size() > 0) {
            // getSdkId() is passed as the flushType argument.
            startUpload(eventBatches, EventManager.getInstance().getConfig(), getSdkId());
        }
    }

    /**
     * Reports error code 32 and returns if an upload is already running; otherwise it sets
     * flushing and runs uploadBatch on ThreadPools.EXECUTOR, starting from the last index.
     */
    public void startUpload(
            final List batches,
            final ConfigProxy config,
            final int flushType
    ) {
        if (flushing.get()) {
            EventReporter.reportErrorCode(32);
            return;
        }
        flushing.set(true);
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                uploadBatch(batches, batches.size() - 1, config, flushType, new EventFlushCallback() {
                    @Override
                    public void onResult(int resultCode, int batchIndex) {
                        if (resultCode == 0) {
                            batches.clear();
                            flushing.set(false);
                        } else {
                            for (int i = 0; i <= batchIndex; i++) {
                                pendingEvents.addAll((Collection) batches.get(i));
                            }
                            batches.clear();
                            flushing.set(false);
                            // The disk write then happens on the handler thread after 200 ms.
                            scheduleClearPendingEvents();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the runnable on the logger thread, in order with its messages, and returns
     * Handler.post's result.
     */
    public boolean postTask(Runnable runnable) {
        return handler.post(runnable);
    }

    /**
     * Marks the start of the active period and posts message 15 after 15 s, 1 min, 5 min or 20
     * min. The delay depends on which TimeWindows check first accepts the stored ping value,
     * starting with the shortest window.
     */
    public void scheduleHeartbeat() {
        lastActiveTime = System.currentTimeMillis();
        long lastPing = SdkFlags.getLastPingTime();
        if (TimeWindows.isWithinMinute(lastPing)) {
            handler.sendMessageDelayed(handler.obtainMessage(15), 15000L);
        } else if (TimeWindows.isWithinFiveMinutes(lastPing)) {
            handler.sendMessageDelayed(handler.obtainMessage(15), 60000L);
        } else if (TimeWindows.isWithinTwoHours(lastPing)) {
            handler.sendMessageDelayed(handler.obtainMessage(15), 300000L);
        } else {
            handler.sendMessageDelayed(handler.obtainMessage(15), 1200000L);
        }
    }

    /**
     * The counting itself runs on the handler thread through message 12.
     */
    public final void postKeyEvent(String eventName) {
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("b_k_e_n", eventName);
        message.what = 12;
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Callable from any thread; the entry and flush type ride in the message Bundle to
     * handleEventLog.
     */
    public final void logEvent(A entry, int flushType) {
        Message message = handler.obtainMessage();
        message.what = 1;
        Bundle data = new Bundle();
        data.putSerializable(eventLogKey, entry);
        data.putInt(flushTypeKey, flushType);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Replaces any pending check with one that runs in 5 minutes; onPeriodicCheck does not repost
     * it, so it runs once per call.
     */
    public void schedulePeriodicCheck() {
        handler.removeMessages(5);
        Message message = handler.obtainMessage();
        message.what = 5;
        handler.sendMessageDelayed(message, 300000L);
    }

    /**
     * Asks EventCounter to schedule a flush when more than 30 minutes have passed since the stored
     * launch check, or when the clock reads earlier than that check.
     */
    public final void checkSession() {
        long elapsed = System.currentTimeMillis() - SdkFlags.getLastLaunchCheck();
        if (elapsed > 1800000 || elapsed < 0) {
            EventCounter.scheduleFlush();
        }
    }

    /**
     * Replaces any pending trigger with one delivered after delay ms; handleEventTrigger may then
     * add the 500 ms flush delay.
     */
    public void scheduleEventTrigger(String triggerName, long delay) {
        Message message = handler.obtainMessage();
        message.what = 11;
        handler.removeMessages(11);
        Bundle data = new Bundle();
        data.putString(eventTriggerKey, triggerName);
        message.setData(data);
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Removes a pending periodic check, if there is one.
     */
    public void cancelPeriodicCheck() {
        handler.removeMessages(5);
    }
}
