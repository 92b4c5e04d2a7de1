/*
 * Offers one shared pool of three worker threads, plus serial executors that feed their tasks into
 * that pool one at a time in arrival order.
 */
package app.util4;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {
    public static Executor newSerialExecutor() {
        return new SerialExecutor();
    }

    private static Executor createExecutor() {
        // Core and maximum sizes are both 3 and the queue is unbounded. The pool therefore never
        // grows past three threads, extra tasks wait in the queue, and the 10-second keep-alive
        // does not shrink the core threads.
        return new ThreadPoolExecutor(3, 3, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
    }

    public final static Executor executor = createExecutor();

    /**
     * If the pool rejects the task, it is not run and no exception reaches the caller.
     */
    public static void execute3(Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException ex) {
        }
    }

    private static class SerialExecutor implements Executor {
        final Queue tasks = new LinkedList();
        Runnable active;

        /**
         * Each task is wrapped so that its end, including an exception, triggers scheduleNext. A
         * new chain starts only when nothing is active. As a result, at most one task from this
         * executor runs at any time.
         */
        public synchronized void execute(final Runnable task) {
            tasks.offer(new Runnable() {

                public void run() {
                    try {
                        task.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * Sets active to null once the queue is empty, so the next execute call restarts the
         * chain.
         */
        protected synchronized void scheduleNext() {
            if ((active = (Runnable) tasks.poll()) != null)
                executor.execute(active);
        }

    }
}
