/*
 * Starts collecting a flow in a new coroutine of the given scope and returns that Job, so callers
 * can cancel the collection.
 */
package app.flow

import coroutine.UnitEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun <T> AppContextHolder<T>.launchCollect(scope: CoroutineScope): Job = scope.launch { collectFlow(this@launchCollect) }

// Collects the flow, discarding every emitted value
suspend fun <T> collectFlow(flow: AppContextHolder<T>) = flow.collect(UnitEmitter)
