/*
 * Hands an event to the shared pool and, on a worker thread, checks it with EventChecker before
 * passing it to EventManager. Events named for StarkSDK or HulkSDK go through sendEvent; all
 * others go through sendEventNow with identical arguments.
 */
package app.core;

import android.os.Bundle;

import app.analytics4.EventManager;
import app.analytics4.ThreadPools;
import app.params.EventChecker;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Dispatches events asynchronously on a worker pool.
 * Events are dropped while the pool queue holds 1023 or more tasks.
 */
public abstract class EventDispatcher {

    public static void dispatch(final String sdkName, final int eventId,
                                final int eventType, final String tag, final String description,
                                final Bundle params, final long timestamp,
                                final boolean immediate, final boolean allowOffline,
                                final int priority) {

        ThreadPoolExecutor executor = ThreadPools.EXECUTOR;
        // The size check and execute are separate steps, so concurrent callers can still push the
        // queue a little past 1023.
        if (executor.getQueue().size() < 1023) {
            executor.execute(new Runnable() {
                public void run() {
                    EventChecker checker = null;
                    if (!checker.checkEvent(eventId, params)) {
                        return;
                    }

                    EventManager manager = EventManager.getInstance();
                    // The constants are compared first, so a null sdkName takes the sendEventNow
                    // branch.
                    if ("StarkSDK".equals(sdkName) || "HulkSDK".equals(sdkName)) {
                        manager.sendEvent(sdkName, eventId, params, eventType, priority,
                                timestamp, immediate, allowOffline, tag, description);
                    } else {
                        manager.sendEventNow(sdkName, eventId, params, eventType, priority,
                                timestamp, immediate, allowOffline, tag, description);
                    }
                }
            });
        }
    }
}
