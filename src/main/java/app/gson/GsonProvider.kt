/*
 * Shares lazily built Gson instances: a compact one that drops null fields, one that writes nulls,
 * and a pretty-printing one.
 */
package app.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {

    /**
     * Renamed getters avoid JVM signature clashes with the explicit get functions below.
     */
    @get:JvmName("lazyDefaultGson")
    private val defaultGson by lazy { GsonBuilder().create() }
    @get:JvmName("lazyNullSerializingGson")
    private val nullSerializingGson by lazy { GsonBuilder().serializeNulls().create() }
    val prettyGson by lazy { GsonBuilder().setPrettyPrinting().create() }
    fun getGson(serializeNull: Boolean): Gson {
        return if (serializeNull) nullSerializingGson else defaultGson
    }

    fun getNullSerializingGson(): Gson {
        return nullSerializingGson
    }

    fun getDefaultGson(): Gson {
        return defaultGson
    }
}
