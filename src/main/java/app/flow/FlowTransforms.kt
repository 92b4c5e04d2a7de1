/*
 * Runs a side effect on each value, then passes that same value unchanged to the downstream
 * collector.
 */
package app.flow

fun <T> AppContextHolder<T>.transformFlow(transform: suspend (T) -> Unit) = object : AppContextHolder<T> {
    override suspend fun collect(collector: Emitter<T>) = this@transformFlow.collect(object : Emitter<T> {
        override suspend fun emit(value: T) {
            transform(value)
            collector.emit(value)
        }
    })
}
