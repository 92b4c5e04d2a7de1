// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor: the engine's BinaryMessenger.
// No Dart runs here; whoever plays Dart's part sends with dispatchMessageFromDart and listens with setDartHandler.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    /** Platform to Dart: handed to Dart's handler of the channel; with none, dropped (the reply gets null). */
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = dartHandlers.get(channel);
        if (message != null) message.rewind();
        if (handler != null) {
            handler.onMessage(message, reply -> {
                if (callback != null) callback.reply(rewound(reply));
            });
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) platformHandlers.remove(channel);
        else platformHandlers.put(channel, handler);
    }

    /** Dart to platform: handed to the platform handler of the channel; with none the reply is null. */
    public void dispatchMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = platformHandlers.get(channel);
        if (message != null) message.rewind();
        if (handler != null) handler.onMessage(message, r -> { if (reply != null) reply.reply(rewound(r)); });
        else if (reply != null) reply.reply(null);
    }

    /** Dart's listener for what the platform sends on a channel (method calls, events). */
    public void setDartHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) dartHandlers.remove(channel);
        else dartHandlers.put(channel, handler);
    }

    public boolean hasPlatformHandler(String channel) {
        return platformHandlers.containsKey(channel);
    }

    private static ByteBuffer rewound(ByteBuffer buffer) {
        if (buffer != null) buffer.rewind();
        return buffer;
    }
}
