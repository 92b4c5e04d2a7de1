package app.bridge;

import io.flutter.plugin.common.EventChannel;

/**
 * Hands a value from a native listener to the Flutter event stream it was registered for.
 */
public final class BundleConverter {
    private BundleConverter() {
    }

    public static void notifyResult(EventChannel.EventSink sink, boolean result) {
        sink.success(result);
    }

    public static void sendValue(EventChannel.EventSink sink, Object value) {
        sink.success(value);
    }
}
