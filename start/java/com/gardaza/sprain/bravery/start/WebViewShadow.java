package com.gardaza.sprain.bravery.start;

import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView runs no page. This one keeps every url loaded, in order (a reload of the
 * same url too), and has each page, not a script, finish loading as a browser would, so the
 * WebViewClient hears of it. Like Android's, it refuses a load from a thread other than its own.
 */
@Implements(WebView.class)
public class WebViewShadow extends ShadowWebView {
    /**
     * This list is static and never cleared, so it holds the loads of every Host in the JVM; Host
     * keeps its own start index.
     */
    static final List<String> LOADED = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // The thread check comes first, so a load from another thread records nothing and fires no
        // callbacks.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("A WebView method was called on thread '"
                    + Thread.currentThread().getName() + "'. All WebView methods must be called on the same thread.");
        }
        // a page finishes loading (posted by Robolectric); a script runs in the current page
        if (url.startsWith("javascript:")) {
            // A javascript: url fires no page-load callbacks.
            performNoPageLoadClientCallbacks();
        } else {
            performSuccessfulPageLoadClientCallbacks();
        }
        super.loadUrl(url);
        LOADED.add(url);
    }
}
