package app.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** Threads named "name N", daemon or not as asked. */
    public static ThreadFactory namedThreadFactory(final String name, final boolean daemon) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + " " + count.incrementAndGet());
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
