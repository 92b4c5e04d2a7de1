/*
 * Base key-to-value store; Empty holds nothing and answers null for every key.
 */
package app.viewmodel

abstract class CreationExtras internal constructor() {

    internal val map: MutableMap<Key, Any?> = mutableMapOf()

    abstract operator fun <T> get(key: Key): T?

    interface Key

    object Empty : CreationExtras() {
        override fun <T> get(key: Key): T? = null
    }
}
