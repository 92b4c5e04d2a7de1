/*
 * Provides one shared continuation whose context is the empty coroutine context and which drops
 * whatever result it is resumed with, for callers that need a continuation but want no follow-up.
 */
package coroutine;

import coroutine.base.Continuation;
import coroutine.base.CoroutineContext;
import coroutine.base.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation {
    /**
     * The private constructor keeps this the only instance.
     */
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    private static final CoroutineContext context = EmptyCoroutineContext.INSTANCE;

    private EmptyContinuation() {
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        // intentionally empty
    }
}
