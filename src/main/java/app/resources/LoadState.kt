package app.resources

/** The footer state of a paged list. */
enum class LoadState {
    LOADING,
    /** A page came in; more may be loaded. */
    COMPLETE,
    /** Nothing more to load. */
    NO_DATA,
    NET_ERROR
}
