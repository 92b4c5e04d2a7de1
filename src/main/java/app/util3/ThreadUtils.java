package app.util3;

import java.util.concurrent.Callable;

import bolts.Task;

/**
 * Runs work on the main thread.
 */
public abstract class ThreadUtils {
    public static <T> Task<T> runOnMainThread(Callable<T> callable) {
        return Task.call(callable, Task.UI_THREAD_EXECUTOR);
    }
}
