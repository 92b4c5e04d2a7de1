package com.chaos.engine.js.bridge

import com.chaos.engine.js.ChaosWebEngine
import com.chaos.library.BridgeMode
import com.chaos.library.engine.ChaosEngine

/** Runs native-to-page scripts in the engine's WebView, on the main thread. */
class NativeBridgeMode : BridgeMode {
    override fun send(engine: ChaosEngine, script: String) {
        (engine as? ChaosWebEngine)?.evaluate(script)
    }
}
