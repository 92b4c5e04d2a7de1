package app.core.store

/** The ids a user keeps (subscribed subjects). */
interface FavoriteStore {
    fun contains(id: Long): Boolean
}
