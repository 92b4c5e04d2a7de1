package app.analytics

import android.util.Log

/**
 * The app's debug log: each call writes one line to logcat under the given tag (or the default
 * one), at the level its name says.
 */
object Logger {
    private const val DEFAULT_TAG = "AppLogger"

    @JvmStatic @JvmOverloads
    fun log(message: String?, tag: String = DEFAULT_TAG) {
        Log.d(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun d(message: String?, tag: String = DEFAULT_TAG) {
        Log.d(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun debug(message: String?, tag: String = DEFAULT_TAG) {
        Log.d(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun i(message: String?, tag: String = DEFAULT_TAG) {
        Log.i(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun info(message: String?, tag: String = DEFAULT_TAG) {
        Log.i(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun v(message: String?, tag: String = DEFAULT_TAG) {
        Log.v(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun verbose(message: String?, tag: String = DEFAULT_TAG) {
        Log.v(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun w(message: String?, tag: String = DEFAULT_TAG) {
        Log.w(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun warn(message: String?, tag: String = DEFAULT_TAG) {
        Log.w(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun error(message: String?, tag: String = DEFAULT_TAG) {
        Log.e(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun tagged(message: String?, tag: String = DEFAULT_TAG) {
        Log.d(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun logLine(message: String?, tag: String = DEFAULT_TAG) {
        Log.d(tag, message.toString())
    }

    @JvmStatic @JvmOverloads
    fun logText(message: String?, tag: String = DEFAULT_TAG) {
        Log.d(tag, message.toString())
    }
}
