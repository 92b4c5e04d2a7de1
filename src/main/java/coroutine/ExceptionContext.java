/*
 * Wraps another coroutine context to attach a Throwable, and answers every lookup, removal,
 * addition and fold by forwarding it to that delegate.
 */
package coroutine;

import coroutine.base.CoroutineContext;
import coroutine.base.RefundCallback;

public final class ExceptionContext implements CoroutineContext {
    public final Throwable cause;
    private final CoroutineContext delegate;

    public ExceptionContext(Throwable cause, CoroutineContext delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    /**
     * Results from the delegate are returned as they are, not rewrapped, so a context derived
     * through minusKey or plus no longer carries the cause.
     */
    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return delegate.minusKey(key);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return delegate.get(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return delegate.plus(context);
    }

    @Override
    public Object fold(Object initial, RefundCallback operation) {
        return delegate.fold(initial, operation);
    }
}
