/*
 * Turns a parameter map into a Bundle and logs it under a numeric event id through a logger from
 * BundleListenerRegistry, keeping one cached LogModule per module name, null included.
 */
package app.link

import android.os.Bundle
import android.util.ArrayMap
import app.sdk.BundleListenerRegistry
import app.util.BundleConverter
import builder.ModuleBuilder

internal class LogModule(private val moduleName: String?) {
    private fun getLogger(): ModuleBuilder {
        return if (moduleName == null) {
            BundleListenerRegistry.getLogger()
        } else {
            BundleListenerRegistry.getLogger(moduleName)
        }
    }

    fun logEvent(eventName: String, parameters: Map<String, Any?>?) {
        val bundle = parameters?.let { BundleConverter.convert(it, Bundle()) }
        // eventName must parse as an integer: "42" logs id 42, and anything else throws
        // NumberFormatException.
        getLogger().logEvent(eventName.toInt(), bundle)
    }

    companion object Factory {
        private val instances = ArrayMap<String?, LogModule>()
        fun getInstance(moduleName: String?): LogModule {
            var logModule = instances[moduleName]
            if (logModule == null) {
                logModule = LogModule(moduleName)
                instances[moduleName] = logModule
            }
            return logModule
        }
    }
}
