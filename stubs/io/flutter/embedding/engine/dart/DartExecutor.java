// Stand-in for the Flutter engine's DartExecutor (host stand-in, see README). Channels keep their
// handler by name; every call Java sends to Dart is kept in order. Host side: deliver() plays a Dart
// call to the handler of a channel, sent() reads what Java sent.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        // The callback is never called here; in Flutter it later gets Dart's reply.
        sent.add(new Sent(channel, call.method, call.arguments));
    }

    /** Host side: the Dart side calls {@code method} on {@code channel}; the answer is returned. */
    public Reply deliver(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.error("MissingPluginException", "No handler on channel " + channel, null);
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** Host side: every call Java has sent to Dart, oldest first. */
    public List<Sent> sent() {
        return sent;
    }

    /** One call sent to Dart. */
    public static final class Sent {
        public final String channel;
        public final String method;
        public final Object arguments;

        Sent(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + " " + method + " " + arguments;
        }
    }

    /** The answer a Dart call got: success, error, not implemented, or none yet. */
    public static final class Reply implements MethodChannel.Result {
        public String outcome;
        public Object value;

        @Override
        public void success(Object result) {
            outcome = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            outcome = "error";
            value = errorCode + " " + errorMessage;
        }

        @Override
        public void notImplemented() {
            outcome = "notImplemented";
        }

        @Override
        public String toString() {
            return outcome == null ? "(no answer)" : outcome + (value == null ? "" : " " + value);
        }
    }
}
