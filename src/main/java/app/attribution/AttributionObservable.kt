/*
 * Lets any number of observers get the latest attribution type as it changes. Observers register
 * once; each notifyAttribution call pushes the type to them through the typed callback in
 * AttributionObserver.
 */
package app.attribution

import java.util.Observable
import java.util.Observer

/**
 * 归因结果响应者
 */
object AttributionObservable : Observable() {
    /**
     * 添加归因结果监听
     */
    fun registerObserver(observer: AttributionObservable.AttributionObserver) {
        addObserver(observer)
    }

    /**
     * 通知归因结果更新
     */
    fun notifyAttribution(type: UserAttributionQueryer.AttributionType) {
        // java.util.Observable only notifies after setChanged, so without this call observers
        // would get nothing.
        setChanged()
        notifyObservers(type)
    }

    abstract class AttributionObserver : Observer {
        /**
         * 回调接口
         */
        abstract fun update(o: AttributionObservable, type: UserAttributionQueryer.AttributionType)

        /**
         * Forwards the untyped callback to the typed one; a non-AttributionType argument would
         * fail the cast.
         */
        final override fun update(o: Observable?, arg: Any?) {
            val type = arg as UserAttributionQueryer.AttributionType
            update(o as AttributionObservable, type)
        }
    }
}
