/*
 * Receives analytics calls from Flutter code over a method channel and forwards them to native
 * logging APIs. When attached to an engine, the class registers itself as the handler of one
 * channel. onMethodCall reads the method name, pulls the event name and a map of fields from the
 * call, and hands them to one private report helper per method. The AI task methods call
 * EventTracker directly instead. Each helper copies fields out of the map with safe casts and
 * passes them by position to an AnalyticsEvents function, so missing or wrongly typed fields
 * arrive there as null.
 */
package app.quamerex

import android.os.Bundle
import analytics.events.AnalyticsEvents
import app.adinfo.EventTracker
import app.stats.AppInfo
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class StatsLoggerBridge : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Holds the channel only between onAttachedToEngine and onDetachedFromEngine. It is null
     * before attach and after detach, which is why every use goes through a safe call.
     */
    private var logger: MethodChannel? = null

    override fun onDetachedFromEngine(pluginContext: FlutterPlugin.FlutterPluginBinding) {
        // The handler is cleared before the reference is dropped, so the messenger stops routing
        // calls to this instance once the engine detaches.
        logger?.setMethodCallHandler(null)
        logger = null
    }

    override fun onAttachedToEngine(pluginContext: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the one the Dart side uses, otherwise calls never reach
        // onMethodCall.
        logger = MethodChannel(pluginContext.binaryMessenger, "com.moran/statistics_logger")
        logger?.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            // The event name is read up front for every method. A missing name becomes an empty
            // string rather than failing, and the logEvent branch does not use it.
            val name = call.argument<String>("name") ?: ""
            // A payload that is not a map throws here. The catch below then replies with an
            // error, for every method including unknown ones.
            val arg = call.arguments as Map<*, *>
            // Each matched branch replies success and then returns. Reaching the notImplemented
            // call below therefore means the method name matched no branch.
            when (call.method) {
                "logPageShow" -> {
                    reportPageShow(name, arg)
                    result.success(null)
                    return
                }
                "logContentShow" -> {
                    reportContentShow(name, arg)
                    result.success(null)
                    return
                }
                "logIapShow" -> {
                    reportIapShow(name, arg)
                    result.success(null)
                    return
                }
                "logShow" -> {
                    reportShow(name, arg)
                    result.success(null)
                    return
                }
                "logClick" -> {
                    reportClick(name, arg)
                    result.success(null)
                    return
                }
                "logOperation" -> {
                    reportOperation(name, arg)
                    result.success(null)
                    return
                }
                "logContentShare" -> {
                    reportContentShare(name, arg)
                    result.success(null)
                    return
                }
                "logContentClick" -> {
                    reportContentClick(name, arg)
                    result.success(null)
                    return
                }
                "logIapClick" -> {
                    reportIapClick(name, arg)
                    result.success(null)
                    return
                }
                "logIapPayment" -> {
                    reportIapPayment(name, arg)
                    result.success(null)
                    return
                }
                "logEvent" -> {
                    val moduleName = call.argument<String>("moduleName") ?: ""
                    // eventId defaults to 0 when absent, which reportEvent treats as "do not
                    // send", yet the caller still gets success. Under Flutter's standard codec an
                    // integer outside the 32-bit range arrives as a Long. Reading it as Int then
                    // throws, and the call is answered with an error.
                    val eventId = call.argument<Int>("eventId") ?: 0
                    // "params" is required. If it is absent, the non-null cast throws, nothing is
                    // sent, and an error is returned.
                    val params = arg["params"] as Map<*, *>
                    reportEvent(moduleName, eventId, params)
                    result.success(null)
                    return
                }
                "logAITaskSuccess" -> {
                    val eventName = name
                    // Duration comes over the channel as an Int and is widened to Long for
                    // EventTracker. If it is absent, it is 0.
                    val duration = call.argument<Int>("duration") ?: 0
                    val errorCode = call.argument<String?>("errorCode")
                    val errorMsg = call.argument<String?>("errorMsg")
                    val bundle = Bundle()
                    // Error code and message are added to the bundle only when the caller sent
                    // them, so a plain success call passes an empty bundle.
                    errorCode?.let {
                        bundle.putString("error_code_s", it)
                    }
                    errorMsg?.let {
                        bundle.putString("error_msg_s", it)
                    }
                    EventTracker.reportSuccess(eventName, duration.toLong(), bundle)
                    result.success(null)
                    return
                }
                "logAITaskStart" -> {
                    val eventName = name
                    // Only the event name is read here; no duration or error fields are taken from
                    // the call.
                    EventTracker.startEvent(eventName)
                    result.success(null)
                    return
                }

                "logAITaskFail" -> {
                    val eventName = name
                    val duration = call.argument<Int>("duration") ?: 0
                    // Unlike the success branch, missing error fields are passed as empty strings
                    // rather than left out. The last argument to reportFailure is null on every
                    // call.
                    val errorCode: String = call.argument<String?>("errorCode") ?: ""
                    val errorMsg: String = call.argument<String?>("errorMsg") ?: ""
                    EventTracker.reportFailure(eventName, duration.toLong(), errorCode, errorMsg, null)
                    result.success(null)
                    return
                }

            }
            result.notImplemented()
        } catch (e: Exception) {
            // Failures are reported to the caller as an error
            result.error("ERROR", e.message, null)
        }
    }

    /**
     * Sends a generic event. Nothing is sent when moduleName is empty or eventId is 0; for
     * example, moduleName "feed" with eventId 0 returns at once. Otherwise each map entry is
     * copied into the bundle according to its value type. Entries whose value is null, a list, a
     * map or any type not matched below are skipped without error.
     */
    private fun reportEvent(moduleName: String, eventId: Int, map: Map<*, *>) {
        if (moduleName.isEmpty() || eventId == 0) return
        val bundle = Bundle()
        for ((keyAny, valueAny) in map) {
            // A key that is not a String becomes null here and is still passed to the put call.
            val key = keyAny as? String
            when (valueAny) {
                is String -> bundle.putString(key, valueAny)
                is Int -> bundle.putInt(key, valueAny)
                is Long -> bundle.putLong(key, valueAny)
                is Double -> bundle.putDouble(key, valueAny)
                is Boolean -> bundle.putBoolean(key, valueAny)
                is Float -> bundle.putDouble(key, valueAny.toDouble()) // 安全转换 Float → Double
            }
        }
        AppInfo.sendEvent(moduleName, eventId, bundle)
    }

    /**
     * Forwards logPageShow to AnalyticsEvents.logTrigger. Every field is optional, because as?
     * yields null both for an absent key and for a value of another type. A duration sent as a
     * string is therefore dropped instead of throwing.
     */
    private fun reportPageShow(name: String, arg: Map<*, *>) {
        val from = arg["from"] as? String
        val type = arg["type"] as? String
        val text = arg["text"] as? String
        val animation = arg["animation"] as? String
        val style = arg["style"] as? String
        val container = arg["container"] as? String
        val flag = arg["flag"] as? String
        val trigger = arg["trigger"] as? String
        // Under the standard codec, a Dart int too big for 32 bits arrives as a Long, which this
        // cast turns into null.
        val duration = arg["duration"] as? Int
        AnalyticsEvents.logTrigger(
            name,
            from,
            type,
            text,
            animation,
            style,
            container,
            flag,
            trigger,
            duration,
        )
    }

    /**
     * Forwards content-show events to logContainerEvent. Several map keys differ from the local
     * names: "category" fills category_name, "strategy" fills category_strategy and "partnerId"
     * fills partner. The argument order must match logContainerEvent's parameter list, since every
     * argument is positional.
     */
    private fun reportContentShow(name: String, arg: Map<*, *>) {
        val container = arg["container"] as? String
        val contentId = arg["contentId"] as? String
        val sub_class_id = arg["subClassId"] as? String
        val position = arg["position"] as? String
        val from_source = arg["fromSource"] as? String
        val session_id = arg["sessionId"] as? String
        val category_name = arg["category"] as? String
        val category_strategy = arg["strategy"] as? String
        val content_type = arg["contentType"] as? String
        val partner = arg["partnerId"] as? String
        val flag = arg["flag"] as? String
        val style = arg["style"] as? String
        AnalyticsEvents.logContainerEvent(
            name,
            container,
            contentId,
            sub_class_id,
            position,
            from_source,
            session_id,
            category_name,
            category_strategy,
            content_type,
            partner,
            flag,
            style
        )
    }

    /**
     * Forwards IAP-show events to logPayResult. Unlike the content helpers, this one reads
     * snake_case keys such as "pay_show_name" and "guide_style", so the Dart side must send those
     * exact spellings.
     */
    private fun reportIapShow(name: String, arg: Map<*, *>) {
        val payShowName = arg["pay_show_name"] as? String
        val category = arg["category"] as? String
        val style = arg["style"] as? String
        val type = arg["type"] as? String
        val from = arg["from"] as? String
        val guide_style = arg["guide_style"] as? String
        val guide_type = arg["guide_type"] as? String
        val guide_container = arg["guide_container"] as? String
        val unit_id = arg["unit_id"] as? String
        val strategy_id = arg["strategy_id"] as? String
        val guide_click_name = arg["guide_click_name"] as? String
        val flag = arg["flag"] as? String

        AnalyticsEvents.logPayResult(
            name,
            payShowName,
            category,
            style,
            type,
            from,
            guide_style,
            guide_type,
            guide_container,
            unit_id,
            strategy_id,
            guide_click_name,
            flag,
        )
    }

    /**
     * Forwards logShow to logDisplayEvent. duration and interval are read as Int, and every other
     * field as String.
     */
    private fun reportShow(name: String, arg: Map<*, *>) {
        val from = arg["from"] as? String
        val type = arg["type"] as? String
        val text = arg["text"] as? String
        val animation = arg["animation"] as? String
        val style = arg["style"] as? String
        val duration = arg["duration"] as? Int
        val container = arg["container"] as? String
        val flag = arg["flag"] as? String
        val interval = arg["interval"] as? Int
        val contentId = arg["contentId"] as? String

        AnalyticsEvents.logDisplayEvent(
            name,
            from,
            type,
            text,
            animation,
            style,
            duration,
            container,
            flag,
            interval,
            contentId,
        )
    }

    /**
     * Forwards logClick to logItemClick. selectionPosition is the only Int field, while position
     * is read as a String, so a numeric position sent from Dart becomes null.
     */
    private fun reportClick(name: String, arg: Map<*, *>) {
        val from = arg["from"] as? String
        val category = arg["category"] as? String
        val type = arg["type"] as? String
        val text = arg["text"] as? String
        val url = arg["url"] as? String
        val style = arg["style"] as? String
        val animation = arg["animation"] as? String
        val id = arg["id"] as? String
        val flag = arg["flag"] as? String
        val container = arg["container"] as? String
        val packageName = arg["packageName"] as? String
        val selectionPosition = arg["selectionPosition"] as? Int
        val resultCode = arg["resultCode"] as? String
        val position = arg["position"] as? String
        val toDestination = arg["toDestination"] as? String
        val contentId = arg["contentId"] as? String

        AnalyticsEvents.logItemClick(
            name,
            from,
            category,
            type,
            text,
            url,
            style,
            animation,
            id,
            flag,
            container,
            packageName,
            selectionPosition,
            resultCode,
            position,
            toDestination,
            contentId,
        )
    }

    /**
     * Forwards logOperation to logNavigation. fromXPosition is read as Int, while fromPosition and
     * toPosition are Strings.
     */
    private fun reportOperation(name: String, arg: Map<*, *>) {
        val from = arg["from"] as? String
        val category = arg["category"] as? String
        val fromPosition  = arg["fromPosition"] as? String
        val toPosition  = arg["toPosition"] as? String
        val url = arg["url"] as? String
        val type = arg["type"] as? String
        val animation = arg["animation"] as? String
        val resultCode = arg["resultCode"] as? String
        val trigger = arg["trigger"] as? String
        val action = arg["action"] as? String
        val packageName = arg["packageName"] as? String
        val text = arg["text"] as? String
        val container = arg["container"] as? String
        val fromXPosition = arg["fromXPosition"] as? Int
        val flag = arg["flag"] as? String
        val style = arg["style"] as? String

        AnalyticsEvents.logNavigation(
            name,
            from,
            category,
            fromPosition,
            toPosition,
            url,
            type,
            animation,
            resultCode,
            trigger,
            action,
            packageName,
            text,
            container,
            fromXPosition,
            flag,
            style,
        )
    }

    /**
     * Forwards content-share events to logContentDetailWithDefaults, with the destination read
     * from the "toDestination" key. The arguments are passed in a different order from the reads
     * above: content_type comes before category_name, and sub_class_id comes after
     * category_strategy. Any change must follow the callee's parameter list, not the read order.
     * The two trailing constants are the same on every call.
     */
    private fun reportContentShare(name: String, arg: Map<*, *>) {
        val contentId = arg["contentId"] as? String
        val sub_class_id = arg["subClassId"] as? String
        val from_source = arg["fromSource"] as? String
        val category_name = arg["category"] as? String
        val category_strategy = arg["strategy"] as? String
        val content_type = arg["contentType"] as? String
        val flag = arg["flag"] as? String
        val style = arg["style"] as? String
        val destination = arg["toDestination"] as? String
        val container = arg["container"] as? String

        // The parameter after the destination is left at its default value
        AnalyticsEvents.logContentDetailWithDefaults(
            name,
            contentId,
            content_type,
            category_name,
            from_source,
            category_strategy,
            sub_class_id,
            flag,
            destination,
            null,
            style,
            container,
            0x200,
            null
        )
    }

    /**
     * Forwards content-click events to logSessionEvent. It reads the same keys as
     * reportContentShow plus "type". It passes flag before partner, the reverse of the order used
     * in reportContentShow.
     */
    private fun reportContentClick(name: String, arg: Map<*, *>) {
        val container = arg["container"] as? String
        val contentId = arg["contentId"] as? String
        val sub_class_id = arg["subClassId"] as? String
        val position = arg["position"] as? String
        val from_source = arg["fromSource"] as? String
        val session_id = arg["sessionId"] as? String
        val category_name = arg["category"] as? String
        val category_strategy = arg["strategy"] as? String
        val content_type = arg["contentType"] as? String
        val flag = arg["flag"] as? String
        val partner = arg["partnerId"] as? String
        val type = arg["type"] as? String
        val style = arg["style"] as? String

        AnalyticsEvents.logSessionEvent(
            name,
            container,
            contentId,
            sub_class_id,
            position,
            from_source,
            session_id,
            category_name,
            category_strategy,
            content_type,
            flag,
            partner,
            type,
            style
        )
    }

    /**
     * Forwards IAP-click events to logPayGuide. amount is read as Double: a Dart double such as
     * 4.99 arrives as a Double, but a whole number sent as a Dart int, such as 5, arrives as an
     * Integer and becomes null.
     */
    private fun reportIapClick(name: String, arg: Map<*, *>) {
        val category = arg["category"] as? String
        val style = arg["style"] as? String
        val type = arg["type"] as? String
        val from = arg["from"] as? String
        val guide_style = arg["guide_style"] as? String
        val guide_type = arg["guide_type"] as? String
        val guide_container = arg["guide_container"] as? String
        val unit_id = arg["unit_id"] as? String
        val strategy_id = arg["strategy_id"] as? String
        val guide_click_name = arg["guide_click_name"] as? String
        val flag = arg["flag"] as? String
        val pay_type = arg["pay_type"] as? String
        val product_id = arg["product_id"] as? String
        val amount = arg["amount"] as? Double

        AnalyticsEvents.logPayGuide(
            name,
            category,
            style,
            type,
            from,
            guide_style,
            guide_type,
            guide_container,
            unit_id,
            strategy_id,
            guide_click_name,
            flag,
            pay_type,
            product_id,
            amount,
        )
    }

    /**
     * Forwards payment results to logPayment. It takes the same fields as reportIapClick plus
     * "result_code", which is placed between pay_type and product_id. The same Double-only rule
     * applies to amount.
     */
    private fun reportIapPayment(name: String, arg: Map<*, *>) {
        val category = arg["category"] as? String
        val style = arg["style"] as? String
        val type = arg["type"] as? String
        val from = arg["from"] as? String
        val guide_style = arg["guide_style"] as? String
        val guide_type = arg["guide_type"] as? String
        val guide_container = arg["guide_container"] as? String
        val unit_id = arg["unit_id"] as? String
        val strategy_id = arg["strategy_id"] as? String
        val guide_click_name = arg["guide_click_name"] as? String
        val flag = arg["flag"] as? String
        val pay_type = arg["pay_type"] as? String
        val result_code = arg["result_code"] as? String
        val product_id = arg["product_id"] as? String
        val amount = arg["amount"] as? Double

        AnalyticsEvents.logPayment(
            name,
            category,
            style,
            type,
            from,
            guide_style,
            guide_type,
            guide_container,
            unit_id,
            strategy_id,
            guide_click_name,
            flag,
            pay_type,
            result_code,
            product_id,
            amount,
        )
    }


}
