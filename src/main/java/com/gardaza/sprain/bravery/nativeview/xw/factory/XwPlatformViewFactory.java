/*
 * Builds the native web view for each Flutter platform view request. Creation arguments decoded
 * with the standard codec are handed on as a parameter map to a new WebViewPlatView.
 */
package com.gardaza.sprain.bravery.nativeview.xw.factory;

import android.content.Context;

import com.gardaza.sprain.bravery.nativeview.xw.view.WebViewPlatView;

import io.flutter.Log;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * 描述：创建webView
 */
public class XwPlatformViewFactory extends PlatformViewFactory {
    private static final String TAG = "XwPlatformViewFactory";
    private final BinaryMessenger mBinaryMessenger;

    public XwPlatformViewFactory(BinaryMessenger binaryMessenger) {
        super(StandardMessageCodec.INSTANCE);
        mBinaryMessenger = binaryMessenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        Log.d(TAG,"create-->viewId:"+viewId+",args:"+args);
        Map<String, Object> params = null;
        // Any argument that is not a map, including null, leaves params null, so the created view
        // gets no JS channel name and no method channel.
        if (args != null && args instanceof Map) {
            params = (Map<String, Object>) args;
        }
        return new WebViewPlatView(context, viewId, params);
    }
}
