/*
 * Decodes an int bit mask from a Bundle and runs one action for each bit it recognizes, using the
 * components held by the EventManager singleton. The actions are an upload request, a keep-alive
 * message, a session check, or a delayed "back" trigger on all six loggers. Each bit is tested on
 * its own, so one mask can start several actions, always in the order written.
 */
package app.analytics4;

import analytics.eventlog.AbstractEventLogger;
import analytics.eventlog.AbstractSimplifyLogger;
import analytics.eventlog.UploadChannel;

import android.os.Bundle;

import app.keepalive.KeepAliveSender;
import app.stats.AppInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackgroundStateHandler {
    private Map handlers = new ConcurrentHashMap();
    private final Object lock = new Object();

    void dispatchStateFlags(Bundle bundle) {
        AbstractEventLogger eventSink = EventManager.getInstance().getEventSink();
        AbstractEventLogger eventLogger = EventManager.getInstance().getEventLogger();
        AbstractSimplifyLogger taskScheduler = EventManager.getInstance().getTaskScheduler();
        AbstractSimplifyLogger heartbeat = EventManager.getInstance().getHeartbeat();
        AbstractSimplifyLogger sessionTracker = EventManager.getInstance().getSessionTracker();
        AbstractSimplifyLogger crashMonitor = EventManager.getInstance().getCrashMonitor();
        UploadChannel stateTracker = EventManager.getInstance().getStateTracker();
        // The key is the one that EventManager.triggerBackgroundCheck and the screen-on receiver
        // write, and a missing key reads as 0, so nothing runs. For example, 6 sets bits 2 and 4:
        // scheduleUpload(2) runs first, then the "process_start" keep-alive. The screen-on
        // receiver passes 128, which none of these masks test.
        int flags = bundle.getInt("a_bg_cad_key", 0);
        if ((flags & 2) == 2) {
            stateTracker.scheduleUpload(2);
        }
        if ((flags & 4) == 4) {
            KeepAliveSender.send(AppInfo.getContext(), EventManager.getInstance().getConfig(), "process_start");
        }
        if ((flags & 64) == 64) {
            eventSink.checkSession();
        }
        if ((flags & 1048576) == 1048576) {
            KeepAliveSender.send(AppInfo.getContext(), EventManager.getInstance().getConfig(), "app_background");
        }
        if ((flags & 2097152) == 2097152) {
            KeepAliveSender.send(AppInfo.getContext(), EventManager.getInstance().getConfig(), "app_foreground");
        }
        // Bit 2048 gives every logger the same 500 ms "back" trigger that the screen and network
        // paths use.
        if ((flags & 2048) == 2048) {
            eventSink.scheduleEventTrigger("back", 500L);
            eventLogger.scheduleEventTrigger("back", 500L);
            taskScheduler.scheduleTrigger("back", 500L);
            heartbeat.scheduleTrigger("back", 500L);
            sessionTracker.scheduleTrigger("back", 500L);
            crashMonitor.scheduleTrigger("back", 500L);
        }
    }
}
