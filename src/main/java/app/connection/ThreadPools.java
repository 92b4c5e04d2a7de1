package app.connection;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread pool; tasks beyond the queue capacity are discarded.
 */
public abstract class ThreadPools {

    /**
     * Holds 0 to 3 threads with a 60 s idle timeout and a 2048-slot queue. Tasks submitted while
     * the queue is full are discarded without an exception.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(2048),
            new ThreadPoolExecutor.DiscardPolicy());

}
