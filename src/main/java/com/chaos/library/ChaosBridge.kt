package com.chaos.library

/** What the page's JS interface calls into. */
class ChaosBridge(private val manager: PluginManager) {

    fun getManager(): PluginManager = manager

    fun jsExec(service: String?, action: String?, callbackId: String?, args: String?): String? {
        return manager.exec(service ?: "", action ?: "", callbackId ?: "", args)
    }
}
