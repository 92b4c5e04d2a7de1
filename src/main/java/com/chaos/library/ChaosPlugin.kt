package com.chaos.library

import com.chaos.library.builder.ChaosBuilder

/** A native service the page calls by name; execute answers through the callback context. */
abstract class ChaosPlugin {

    var builder: ChaosBuilder? = null

    /** Returns false when the action is unknown. */
    abstract fun execute(action: String, args: String?, callbackContext: CallbackContext): Boolean
}
