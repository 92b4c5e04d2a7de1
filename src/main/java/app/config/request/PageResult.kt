package app.config.request

/** One page of a paged list: the page number, its items, whether more follow and the next page's number. */
class PageResult<T>(val page: Int, val list: List<T>, private val more: Boolean) {
    val next: Long
        get() = page + 1L

    fun hasMore(): Boolean = more
}
