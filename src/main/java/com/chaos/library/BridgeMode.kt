package com.chaos.library

import com.chaos.library.engine.ChaosEngine

/** How a message from native code reaches the page. */
interface BridgeMode {
    fun send(engine: ChaosEngine, script: String)
}
