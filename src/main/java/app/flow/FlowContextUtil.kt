/*
 * Attaches a coroutine context to a flow. A context holding a Job is rejected, an empty context
 * returns the flow unchanged, a fusible flow merges the context, and any other flow gets wrapped.
 */
package app.flow

import coroutine.ContextPreservingFlow
import coroutine.FuseCallable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job

public fun <T> AppContextHolder<T>.preserveContext(context: CoroutineContext): AppContextHolder<T> {
    context.checkNoJob()
    return when {
        context == EmptyCoroutineContext -> this
        this is FuseCallable -> fuse(context)
        else -> ContextPreservingFlow(this, context)
    }
}

private fun CoroutineContext.checkNoJob() {
    require(get(Job) == null) { "Flow context cannot contain job in it. Had $this" }
}
