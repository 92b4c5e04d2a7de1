package com.chaos.library.engine

import com.chaos.library.PluginManager
import com.chaos.library.builder.ChaosBuilder

/** Runs a page and its bridge to native plugins. */
abstract class ChaosEngine {

    var connected = false
        private set

    abstract fun init(bj: ChaosBuilder, bauth: PluginManager)

    abstract fun clearCache()

    abstract fun closePage()

    /** The page's script has asked to start talking to native code. */
    fun connect() {
        connected = true
    }

    open fun destroy() {
        connected = false
    }
}
