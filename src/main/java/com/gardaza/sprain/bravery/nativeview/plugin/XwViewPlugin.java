/*
 * Registers a native platform view factory under a key chosen by the caller, so that Dart can
 * create those views by that key. If the shim registry already reports the key, nothing is
 * registered again. Otherwise an XwPlatformViewFactory holding the engine's binary messenger is
 * added to the engine's platform view registry.
 */
package com.gardaza.sprain.bravery.nativeview.plugin;

import com.gardaza.sprain.bravery.nativeview.adv.utils.Logger;
import com.gardaza.sprain.bravery.nativeview.xw.factory.XwPlatformViewFactory;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class XwViewPlugin {
    private static final String TAG = "XwViewPlugin";

    public static final String CHANNEL = "com.lele.web.view";

    public static void registerWith(String key, FlutterEngine flutterEngine) {
        Log.d(TAG, "registerWith-->key:" + key);
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        if (shimPluginRegistry.hasPlugin(key)) {
            Logger.d(TAG, "ExpressFactory-register-->存在已注册KEY");
        } else {
            Logger.d(TAG, "ExpressFactory-register-->注册KEY:" + key);
            PlatformViewRegistry registry = flutterEngine.getPlatformViewsController().getRegistry();
            registry.registerViewFactory(key, new XwPlatformViewFactory(flutterEngine.getDartExecutor().getBinaryMessenger()));
        }
    }
}
