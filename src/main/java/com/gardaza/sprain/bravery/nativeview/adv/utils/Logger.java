/*
 * Static wrapper around android.util.Log. Each level method forwards the tag and message only
 * while the shared DEBUG flag is true; the flag starts enabled and setDebug changes it for every
 * caller.
 */
package com.gardaza.sprain.bravery.nativeview.adv.utils;

import android.util.Log;

public class Logger {
    static private boolean DEBUG = true;

    static public void setDebug(boolean debug) {
        DEBUG = debug;
    }

    static public void d(String TAG, String msg) {
        if (!DEBUG)
            return;

        Log.d(TAG, msg);
    }

    static public void i(String TAG, String msg) {
        if (!DEBUG)
            return;

        Log.i(TAG, msg);
    }

    static public void w(String TAG, String msg) {
        if (!DEBUG)
            return;

        Log.w(TAG, msg);
    }

    static public void e(String TAG, String msg) {
        if (!DEBUG)
            return;

        Log.e(TAG, msg);
    }
}
