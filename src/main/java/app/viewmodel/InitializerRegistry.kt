/*
 * Collects class-to-initializer entries in registration order, keeping duplicates. build passes an
 * array copy of them to InitializerFactory, so entries registered after build are not in that
 * array.
 */
package app.viewmodel

import androidx.lifecycle.J1_2
import kotlin.reflect.KClass

class InitializerRegistry {
    private val initializers: MutableList<InitializerEntry<*>> = mutableListOf()

    fun build(): J1_2.I1LjL_2 =
        InitializerFactory(*initializers.toTypedArray())

    fun <T : Any> register(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        initializers += InitializerEntry(clazz.java, initializer)
    }
}
