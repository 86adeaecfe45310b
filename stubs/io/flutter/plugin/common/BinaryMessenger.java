// Stand-in for Flutter's BinaryMessenger (host stand-in, see README): the Dart side's endpoint,
// working on method calls instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
