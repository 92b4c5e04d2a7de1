package app.util3;

import bolts.Continuation;
import bolts.Task;

/**
 * Runs a Runnable as the continuation of a task.
 */
public class RunnableContinuation implements Continuation<Void, Void> {
    private final Runnable runnable;

    public RunnableContinuation(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Void then(Task<Void> task) {
        runnable.run();
        return null;
    }
}
