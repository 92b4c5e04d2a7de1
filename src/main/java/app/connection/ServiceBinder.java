/*
 * Hands a bound service's binder over through a one-slot queue, offering it from a shared worker
 * pool instead of on the callback thread. Disconnection only reads the clock and changes no state.
 */
package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// ============================================================
// ServiceBinder.java - Queue-based ServiceConnection
// ============================================================
public final class ServiceBinder implements ServiceConnection {

    public boolean connected = false;
    public final LinkedBlockingQueue<IBinder> binderQueue;

    /**
     * Idle threads end after 60 seconds because the core size is 0. Once three threads are busy
     * and 2048 tasks are waiting, DiscardPolicy drops new tasks silently.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(2048),
            new ThreadPoolExecutor.DiscardPolicy()
    );

    public ServiceBinder() {
        // Capacity 1: while one binder waits unclaimed, offer returns false and a later binder is
        // dropped.
        this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
    }

    public final void onServiceConnected(ComponentName name, final IBinder binder) {
        executor.execute(new Runnable() {
            public final void run() {
                try {
                    System.currentTimeMillis();
                    binderQueue.offer(binder);
                } catch (Throwable e) {
                }
            }
        });
    }

    public final void onServiceDisconnected(ComponentName name) {
        System.currentTimeMillis();
    }

}
