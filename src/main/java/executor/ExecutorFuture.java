/*
 * Raw Future type that adds one method taking a task and an Executor.
 */
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutorFuture extends Future {
    void execute(Runnable runnable, Executor handler);
}
