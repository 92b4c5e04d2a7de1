/*
 * Gives the app one static entry point for reading typed configuration values, registering change
 * listeners and opening asset streams. Every getter on ConfigAccess forwards to the shared Store
 * in store, and each Store method hands the call to CloudSync, so values, defaults and listener
 * bookkeeping all live there. File- or namespace-scoped reads pass that scope as an extra
 * argument, and the argument order differs between Store methods, so the facade reorders
 * parameters when it forwards.
 */
package app.config3

import android.os.SystemClock
import app.auth.CloudSync
import app.stats.AppInfo
import app.telemetry.AssetFileLocator
import java.io.InputStream

object ConfigAccess {

    @JvmField
    val store = Store()

    @JvmStatic
    fun getIntValue(key: String?, defVal: Int): Int {
        return store.getInt(key, defVal)
    }

    fun getInt(key: String?, defVal: Int): Int = store.getInt(key, defVal)

    fun getLong(key: String?, defVal: Long): Long = store.getLong(key, defVal)

    fun getLongValue(key: String?, defVal: Long): Long = store.getLong(key, defVal)

    fun getString(key: String?, defVal: String?): String? = store.getString(key, defVal)

    /** Reads key from the config file: the served copy, else the bundled one. */
    fun getString(file: String?, key: String?, defVal: String?): String? = store.getStringValueOr(key, file, defVal)

    /**
     * Same lookup as the three-argument getString: the file comes first here, but
     * Store.getStringValueOr wants the key first, so the two are swapped when forwarded.
     */
    fun getStringFor(file: String?, key: String?, defVal: String?): String? = store.getStringValueOr(key, file, defVal)

    fun getIntFor(file: String?, key: String?, defVal: Int): Int = store.getIntFor(file, key, defVal)

    /**
     * Store.getLongValue takes the file before the key, unlike getStringValueOr, so the arguments
     * pass through in their given order.
     */
    fun getLongFor(file: String?, key: String?, defVal: Long): Long = store.getLongValue(file, key, defVal)

    @JvmStatic
    fun getStringWithFallback(key: String?, defVal: String?): String? = store.getString(key, defVal)

    @JvmStatic
    fun getStringWithFallback(key: String?, pkgPrefix: String?, defVal: String?): String? {
        return store.getStringValueOr(key, pkgPrefix, defVal)
    }

    fun getStringValue(key: String?, defVal: String?): String? {
        return store.getString(key, defVal)
    }

    /**
     * A null listener is dropped in Store.addKeyListener, so nothing is registered and no error is
     * raised.
     */
    fun registerTopicListener(listener: KeyChangeListener?, vararg keys: String?) {
        store.addKeyListener(listener, *keys)
    }

    fun openAsset(fileName: String?): InputStream {
        return store.openAsset(fileName)
    }

    /**
     * Reaches the same AssetFileLocator call as openAsset with the application context; the two
     * differ only in that this one declares a nullable result.
     */
    fun openStream(fileName: String?): InputStream? = AssetFileLocator.openStream(AppInfo.getContext(), fileName)

    /**
     * Keeps no state of its own and only adapts calls to CloudSync, so separate instances behave
     * the same.
     */
    class Store {
        fun getInt(key: String?, defVal: Int): Int {
            SystemClock.elapsedRealtime()
            return CloudSync.getInt(key, defVal)
        }

        fun getString(key: String?, defVal: String?): String? {
            SystemClock.elapsedRealtime()
            return CloudSync.getStringValue(key, defVal)
        }

        fun getLong(key: String?, defVal: Long): Long {
            SystemClock.elapsedRealtime()
            return CloudSync.getLong(key, defVal)
        }

        fun registerListener(listener: ConfigInitListener?) {
            SystemClock.elapsedRealtime()
            CloudSync.init(listener)
        }

        fun getIntFor(namespace: String?, key: String?, defVal: Int): Int {
            SystemClock.elapsedRealtime()
            return CloudSync.getIntValue(namespace, key, defVal)
        }

        // A null listener returns early, before CloudSync ever sees the keys.
        fun addMapListener(listener: MapChangeListener?, vararg keys: String?) {
            if (listener == null) return
            SystemClock.elapsedRealtime()
            CloudSync.registerKeyListener(listener, *keys)
        }

        fun addKeyListener(listener: KeyChangeListener?, vararg keys: String?) {
            if (listener == null) return
            CloudSync.registerTopicListener(listener, *keys)
        }

        fun clearKeys(vararg keys: String?) {
            CloudSync.extras
            CloudSync.addTags(*keys)
        }

        fun getDouble(key: String?, defVal: Double): Double {
            SystemClock.elapsedRealtime()
            return CloudSync.getDouble(key, defVal)
        }

        // Takes the key before the namespace, the reverse of getIntFor and getLongValue; swapping
        // them makes the lookup use the key as the file.
        fun getStringValueOr(key: String?, namespace: String?, defVal: String?): String? {
            SystemClock.elapsedRealtime()
            return CloudSync.getString(key, namespace, defVal)
        }

        fun getLongValue(namespace: String?, key: String?, defVal: Long): Long {
            SystemClock.elapsedRealtime()
            return CloudSync.getLongValue(namespace, key, defVal)
        }

        fun setPollInterval(ms: Long) {
            CloudSync.updateTime(ms)
        }

        fun openAsset(fileName: String?): InputStream {
            return AssetFileLocator.openStream(AppInfo.getContext(), fileName)
        }
    }

     /**
      * A fun interface, so Kotlin callers can pass a lambda that receives the changed key.
      */
     fun interface KeyChangeListener {
        fun onKeyChanged(key: String)
    }

     /**
      * Receives the changed key together with its map of values.
      */
     fun interface MapChangeListener {
        fun onMapChanged(key: String, values: Map<*, *>)
    }
}
