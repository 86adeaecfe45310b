// Stand-in for the Flutter engine's io.flutter.Log (host stand-in, see README): forwards to android.util.Log.
package io.flutter;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
