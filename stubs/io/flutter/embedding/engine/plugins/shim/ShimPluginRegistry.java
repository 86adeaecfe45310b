// Stand-in for Flutter's ShimPluginRegistry (host stand-in, see README): a key counts as registered
// once a platform view factory stands under it on the engine.
package io.flutter.embedding.engine.plugins.shim;

import io.flutter.embedding.engine.FlutterEngine;

public class ShimPluginRegistry {
    private final FlutterEngine flutterEngine;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    public boolean hasPlugin(String key) {
        return flutterEngine.getPlatformViewsController().getRegistry().getFactory(key) != null;
    }
}
