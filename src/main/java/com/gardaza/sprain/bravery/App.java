package com.gardaza.sprain.bravery;

import android.app.Application;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The Application: holds the one Flutter engine that MainActivity configures and that the plug-ins
 * open their channels on.
 */
public class App extends Application {
    private static App mInstance;
    private FlutterEngine mFlutterEngine;

    public static App getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so no activity or plug-in may ask for the
        // engine before onCreate.
        mInstance = this;
        // The engine is created once, so every MainActivity reuses the same engine and its
        // registered channels.
        mFlutterEngine = new FlutterEngine(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public FlutterEngine getFlutterEngine() {
        return mFlutterEngine;
    }
}
