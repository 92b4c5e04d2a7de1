package app.speech

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.resources.LoadState

/**
 * Calls onLoadMore when the list is scrolled to its last item, once per load: isLoading stays set
 * until the state says the page came (COMPLETE) or failed (NET_ERROR); NO_DATA stops loading.
 */
class LoadMoreHelper : RecyclerView.OnScrollListener() {
    var onLoadMore: (() -> Unit)? = null
    var isLoading = false
    var state: LoadState = LoadState.COMPLETE
        private set

    fun setState(state: LoadState) {
        this.state = state
        if (state == LoadState.COMPLETE || state == LoadState.NET_ERROR) isLoading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || isLoading || state == LoadState.NO_DATA) return
        val count = recyclerView.adapter?.itemCount ?: return
        val last = when (val lm = recyclerView.layoutManager) {
            is LinearLayoutManager -> lm.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> lm.findLastVisibleItemPositions(null).maxOrNull() ?: -1
            else -> -1
        }
        if (last >= count - 1) {
            isLoading = true
            state = LoadState.LOADING
            onLoadMore?.invoke()
        }
    }
}
