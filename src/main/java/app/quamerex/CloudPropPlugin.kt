/*
 * Connects a Flutter method channel to ConfigAccess lookups and pushes attribute updates back to
 * Dart. The channel exists only between addPlugin and removePlugin, so updates posted outside that
 * window are silently dropped. The method name picks a global key lookup or a per-file lookup, and
 * the "type" argument picks int, string or long. Failures, including a missing argument map, come
 * back as result.error instead of throwing.
 */
package app.quamerex

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.config3.ConfigAccess
import app.plugin.PluginBinding

class CloudPropPlugin private constructor() : PluginBinding,
    MethodChannel.MethodCallHandler {
    /**
     * The holder object is initialised on first access, so the single instance is created when
     * getInstance() is first called.
     */
    private object SingletonHolder {
        val instance = CloudPropPlugin()
    }

    companion object Factory {
        fun getInstance(): CloudPropPlugin {
            return SingletonHolder.instance
        }

        private fun notifyAttributeUpdate(plugin: CloudPropPlugin, arguments: Map<*, *>) {
            plugin.channel?.invokeMethod("onAttributeUpdate", arguments)

        }
    }

    /**
     * Posts to the main looper because Flutter channels are invoked on the main thread; the key
     * parameter is not forwarded, only the arguments reach Dart.
     */
    fun postAttributeUpdate(key: String, arguments: Map<*, *>) {
        Handler(Looper.getMainLooper()).post {
            notifyAttributeUpdate(this, arguments)
        }
    }

    override fun removePlugin(pluginContext: PluginBinding.PluginContext) {
        // Clearing the handler before dropping the reference stops further Dart calls from
        // reaching this instance.
        channel?.setMethodCallHandler(null)
        channel = null
    }

    private var channel: MethodChannel? = null

    override fun addPlugin(pluginContext: PluginBinding.PluginContext) {
        channel =
            MethodChannel(pluginContext.getBinaryMessenger(), "com.example/cloud")
        channel?.setMethodCallHandler(this)
    }

    // Returns the given default value; the file is not read.
    private fun resolveDefault(file: String, defaultValue: String?): String? {
        return defaultValue
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            // A null or non-map argument throws here, and the catch below turns that into an error
            // result.
            val arguments = call.arguments as Map<*, *>
            // This branch runs before the key check, so it needs no key; for example, {file: "a",
            // defValue: "x"} answers "x".
            if (call.method == "sdcard_file") {
                val file = arguments["file"] as? String
                if (file == null) {
                    result.error("file", "cloud file is null", null)
                    return
                }
                val defaultValue = arguments["defValue"] as? String
                result.success(resolveDefault(file = file, defaultValue = defaultValue))
                return
            }
            val key = arguments["key"] as? String
            if (key == null) {
                result.error("key", "cloud key is null", null)
                return
            }
            // defValue stays untyped; each branch casts it and falls back to 0 or null when the
            // type does not match.
            val defValue = arguments["defValue"]
            when (call.method) {
                "cloud_prop" -> {
                    when (arguments["type"]) {
                        "int" -> {
                            val fileValue =
                                ConfigAccess.getInt(key, defValue as? Int ?: 0)
                            result.success(fileValue)
                        }

                        "string" -> {
                            val fileValue =
                                ConfigAccess.getString(key, defValue as? String)
                            result.success(fileValue)
                        }

                        "long" -> {
                            val fileValue =
                                ConfigAccess.getLong(key, (defValue as? Number)?.toLong() ?: 0)
                            result.success(fileValue)
                        }

                        else -> result.notImplemented()
                    }
                }

                "cloud_file" -> {
                    val file = arguments["file"] as? String
                    if (file == null) {
                        result.error(
                            "file", "cloud file is null", null
                        )
                        return
                    }
                    // An unknown or missing type answers notImplemented, just like an unknown
                    // method name.
                    when (arguments["type"]) {
                        "int" -> {
                            val fileValue =
                                ConfigAccess.getIntFor(
                                    file,
                                    key,
                                    defValue as? Int ?: 0
                                )
                            result.success(fileValue)
                        }

                        "string" -> {
                            val fileValue =
                                ConfigAccess.getStringFor(file, key, defValue as? String)
                            result.success(fileValue)
                        }

                        "long" -> {
                            val fileValue =
                                ConfigAccess.getLongFor(
                                    file,
                                    key,
                                    (defValue as? Number)?.toLong() ?: 0
                                )
                            result.success(fileValue)
                        }

                        else -> result.notImplemented()
                    }
                }

                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // The exception message can be null and is passed through unchanged.
            result.error("catch exception", e.message, null)
        }
    }
}
