/*
 * Adapts a BaseDao into an Emitter by passing each emitted value and its continuation to the
 * delegate's collect method.
 */
package coroutine;

import coroutine.base.Continuation;
import coroutine.flow.BaseDao;
import coroutine.flow.Emitter;
import coroutine.intrinsics.CoroutineIntrinsics;

import unit.UnitValue;

public final class SuspendWrapper implements Emitter {
    private final BaseDao delegate;

    public SuspendWrapper(BaseDao delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object emit(Object value, Continuation p1) {
        Object result = delegate.collect(value, p1);
        // The suspension marker is passed through so the caller suspends; any other result is
        // replaced by the unit value.
        return (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
                ? result
                : UnitValue.INSTANCE);
    }
}
