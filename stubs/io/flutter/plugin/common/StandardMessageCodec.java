// Stand-in for Flutter's StandardMessageCodec (host stand-in, see README). Nothing is encoded here:
// the host hands Java the values this codec would (maps, lists, strings, numbers, booleans, null).
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
