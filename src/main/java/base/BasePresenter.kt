package base

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Presenter base: an optional bound view, and a main-thread scope the presenter's work runs in.
 */
open class BasePresenter {

    /** What a presenter needs from its screen. */
    interface IView {
        fun getContext(): Context?
    }

    private var view: IView? = null

    private val scope: CoroutineScope = MainScope()

    fun attachView(view: IView?) {
        this.view = view
    }

    fun getView(): IView? = view

    /** Runs block on the main thread; it may switch to other dispatchers inside. */
    fun runOnUI(block: suspend CoroutineScope.() -> Unit): Job = scope.launch { block() }

    open fun detachView() {
        view = null
        scope.cancel()
    }
}
