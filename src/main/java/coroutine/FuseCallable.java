/*
 * Declares a flow that can be fused with a context, an int argument and an overflow policy, plus a
 * static helper that fills in defaults chosen by a bit mask before calling fuse.
 */
package coroutine;

import coroutine.base.CoroutineContext;
import coroutine.base.EmptyCoroutineContext;
import coroutine.flow.BufferOverflow;
import coroutine.flow.Flow;

public interface FuseCallable<T> extends Flow<T> {
    Flow<T> fuse(CoroutineContext context, int fuseArg, BufferOverflow overflow);

    abstract class Defaults {
        public static <T> Flow<T> fuse(
                FuseCallable<T> self,
                CoroutineContext context,
                int fuseArg,
                BufferOverflow overflow,
                int mask,
                Object ignored) {
            // A non-null last argument is rejected outright.
            if (ignored != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: fuse");
            }
            // Each set mask bit swaps one argument for its default: bit 1 the context for the
            // empty context, bit 2 fuseArg for -3, bit 4 overflow for SUSPEND; mask 6 keeps the
            // given context but uses -3 and SUSPEND.
            return self.fuse(
                    ((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context),
                    ((mask & 2) != 0 ? -3 : fuseArg),
                    ((mask & 4) != 0 ? BufferOverflow.SUSPEND : overflow));
        }
    }
}
