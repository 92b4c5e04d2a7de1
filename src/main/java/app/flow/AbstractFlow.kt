/*
 * Wraps the collector in a SafeCollector tied to the caller's coroutine context and runs the
 * subclass's doCollect, then releases the interception even when collection throws.
 */
package app.flow

import coroutine.SafeCollector
import kotlin.coroutines.coroutineContext

public abstract class AbstractFlow<T> : AppContextHolder<T> {
    public final override suspend fun collect(collector: Emitter<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            doCollect(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    public abstract suspend fun doCollect(collector: Emitter<T>)
}
