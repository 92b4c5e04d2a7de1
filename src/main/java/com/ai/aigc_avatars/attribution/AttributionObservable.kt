/*
 * Broadcasts attribution results to subscribers over java.util.Observable: publish marks the
 * object changed and notifies, and each AttributionObserver casts the untyped callback back to
 * typed arguments.
 */
package com.ai.aigc_avatars.attribution

import java.util.Observable
import java.util.Observer

/** Process-wide observable that broadcasts attribution results to subscribed observers. */
object AttributionObservable : Observable() {

    abstract class AttributionObserver : Observer {
        final override fun update(observable: Observable?, o: Any?) {
            // A value that is not an Attribution throws ClassCastException here.
            val attribution = o as AttributionQueryer.Attribution
            update(observable as AttributionObservable, attribution)
        }

        abstract fun update(
            observable: AttributionObservable,
            attribution: AttributionQueryer.Attribution
        )
    }

    fun subscribe(observer: AttributionObserver) {
        addObserver(observer)
    }

    fun publish(attribution: AttributionQueryer.Attribution) {
        // Without setChanged first, notifyObservers returns without calling any observer.
        setChanged()
        notifyObservers(attribution)
    }
}
