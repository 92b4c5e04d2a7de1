package app.link

import io.flutter.plugin.common.EventChannel

/**
 * The stream behind one registered log-event callback: holds Dart's sink while it listens.
 */
class AppContextHolder : EventChannel.StreamHandler {
    private var sink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        sink = events
    }

    override fun onCancel(arguments: Any?) {
        sink = null
    }
}
