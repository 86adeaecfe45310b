/*
 * Adapts an XWGameView to Flutter's PlatformView contract: the view itself is returned to Flutter,
 * and disposing it tears down the web view and its channel.
 */
package com.gardaza.sprain.bravery.nativeview.xw.view;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class WebViewPlatView implements PlatformView {
    private final XWGameView mGameView;

    public WebViewPlatView(Context context, int viewId, Map<String, Object> params) {
        mGameView = new XWGameView(context);
        // An empty or null map skips setChannel, so the view never gets a method channel and its
        // events to Flutter are dropped.
        if (params != null && params.size() > 0) {
            mGameView.setChannel((String) params.get("jsChannelName"), viewId);
        }
    }

    @Override
    public View getView() {
        return mGameView;
    }

    @Override
    public void dispose() {
        mGameView.onDestroy();
    }
}
