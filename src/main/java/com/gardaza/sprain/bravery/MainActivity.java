/*
 * Makes the Flutter screen reuse the engine that App created instead of building its own, and
 * registers the app's method channels and native-view factories on that engine.
 */
package com.gardaza.sprain.bravery;

import android.content.Context;

import com.gardaza.sprain.bravery.nativeview.adv.AdvPluginChannel;
import com.gardaza.sprain.bravery.nativeview.plugin.ChannelMethod;
import com.gardaza.sprain.bravery.nativeview.plugin.JLChannel;
import com.gardaza.sprain.bravery.nativeview.plugin.MQViewPlugin;
import com.gardaza.sprain.bravery.nativeview.plugin.XwViewPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // Handing back App's engine keeps one engine for the process, which is why StartTest can
        // find every registration through App.getInstance().
        return App.getInstance().getFlutterEngine();
    }

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        AdvPluginChannel.getInstance().register(this, engine);
        new ChannelMethod().register(engine);
        new JLChannel().register(engine);
        MQViewPlugin.registerWith(this, engine);
        XwViewPlugin.registerWith(XwViewPlugin.CHANNEL, engine);
    }
}
