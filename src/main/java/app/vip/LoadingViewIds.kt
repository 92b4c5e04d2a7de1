package app.vip

/** The host's own layout for the buy page's load failure, with its retry and exit views. */
interface LoadingViewIds {
    val loadingFailFullViewLayoutId: Int
    val retryViewId: Int
    val exitViewId: Int
}
