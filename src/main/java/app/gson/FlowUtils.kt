/*
 * Android helpers: a short toast on an Activity, and a per-second countdown launched in the
 * caller's scope whose returned Job cancels it; ticks are produced on Dispatchers.Default, while
 * the callbacks run in the scope's context.
 */
package app.gson

import android.app.Activity
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

fun Activity.showToast(msg: String?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}



fun countdownFlow(
    times: Int,
    scope: CoroutineScope,
    onTick: (Int) -> Unit,
    onStart: (() -> Unit)?,
    onComplete: (() -> Unit)?,
): Job {
    return flow {
        var time = times
        // Counts times down to 0 inclusive, so times = 3 emits 3, 2, 1, 0.
        while (time >= 0) {
            emit(time)
            delay(1000)
            time--
        }
    }.flowOn(Dispatchers.Default)
        .onStart {
            onStart?.invoke()
        }.onCompletion {
            onComplete?.invoke()
        }.onEach {
            onTick(it)
        }.launchIn(scope)
}
