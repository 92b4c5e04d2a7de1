package app.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Plays the Dart side of a Flutter engine's channels in tests: calls methods, listens to streams, records pushes. */
public final class Dart {
    private static final StandardMethodCodec CODEC = StandardMethodCodec.INSTANCE;

    /** A method channel reply: answered, value or error code, or not implemented. */
    public static final class Reply {
        public boolean answered, notImplemented;
        public Object value;
        public String errorCode, errorMessage;
    }

    public static Reply invoke(FlutterEngine engine, String channel, String method, Object args) {
        Reply reply = new Reply();
        engine.getDartExecutor().dispatchMessageFromDart(channel, CODEC.encodeMethodCall(new MethodCall(method, args)), r -> {
            reply.answered = true;
            if (r == null) {
                reply.notImplemented = true;
                return;
            }
            try {
                reply.value = CODEC.decodeEnvelope(r);
            } catch (RuntimeException e) {
                reply.errorCode = codeOf(e);
                reply.errorMessage = e.getMessage();
            }
        });
        idle();
        return reply;
    }

    private static String codeOf(RuntimeException e) {
        try {
            return (String) e.getClass().getField("code").get(e);
        } catch (ReflectiveOperationException x) {
            throw e;
        }
    }

    /** Listens to an event channel; the returned list fills with each event (errors as "error:code"). */
    public static List<Object> listen(FlutterEngine engine, String channel, Object args) {
        List<Object> events = new ArrayList<>();
        engine.getDartExecutor().setDartHandler(channel, (message, reply) -> {
            if (message == null) {
                events.add("end");
                return;
            }
            try {
                events.add(CODEC.decodeEnvelope(message));
            } catch (RuntimeException e) {
                events.add("error:" + codeOf(e));
            }
        });
        Reply r = new Reply();
        engine.getDartExecutor().dispatchMessageFromDart(channel, CODEC.encodeMethodCall(new MethodCall("listen", args)),
                b -> r.answered = b != null);
        idle();
        if (!r.answered) throw new AssertionError("no stream handler on " + channel);
        return events;
    }

    /** Records the method calls the platform makes on a channel (Dart's handler answers null). */
    public static List<MethodCall> calls(FlutterEngine engine, String channel) {
        List<MethodCall> calls = new ArrayList<>();
        engine.getDartExecutor().setDartHandler(channel, (message, reply) -> {
            calls.add(CODEC.decodeMethodCall(message));
            reply.reply(CODEC.encodeSuccessEnvelope(null));
        });
        return calls;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dart() {
    }
}
