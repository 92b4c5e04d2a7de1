/*
 * Copies the entries of initialExtras at construction, and put then adds or overwrites entries.
 * get casts without a check, so reading a value as the wrong type fails where it is used.
 */
package app.viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }
    fun <T> put(key: CreationExtras.Key, t: T) {
        map[key] = t
    }

    override fun <T> get(key: CreationExtras.Key): T? {
        @Suppress("UNCHECKED_CAST")
        return map[key] as T?
    }
}
