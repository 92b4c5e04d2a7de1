package threadpool;

import android.os.HandlerThread;

/**
 * One shared background HandlerThread, started on first use.
 */
public abstract class ThreadPools {
    private static HandlerThread handlerThread;

    public static synchronized HandlerThread getHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("sdk_bg");
            handlerThread.start();
        }
        return handlerThread;
    }
}
