/*
 * Drives the web game platform view. It covers creation with a JS channel name, loading and
 * refreshing pages over the view's method channel, bridge calls from the page, disposal, and a
 * repeated factory registration. Results are read from the lines sent to Dart on the view's
 * channel and from the web view load lines in the transcript.
 */
package com.gardaza.sprain.bravery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gardaza.sprain.bravery.nativeview.plugin.XwViewPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class WebGameViewTest extends AppTest {
    /**
     * The view's own channel is the view type followed by a dot and the view id, here 1.
     */
    private static final String CHANNEL = "com.lele.web.view.1";

    private WebView open() {
        return host.view("com.lele.web.view", 1, Collections.singletonMap("jsChannelName", "game"))
                .getView().findViewById(R.id.web_view);
    }

    @Test
    public void pageLoadsRefreshesAndAnswersInstallChecks() {
        WebView webView = open();
        // Two JS interfaces are attached: one fixed as android and one named by the jsChannelName
        // param.
        assertNotNull(shadowOf(webView).getJavascriptInterface("android"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("game"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        host.call(CHANNEL, "load", Collections.singletonMap("url", "http://localhost/a.html"));
        host.call(CHANNEL, "onRefresh", null);
        host.call(CHANNEL, "CheckInstall_Return", Collections.singletonMap("isInstall", true));
        host.call(CHANNEL, "CheckInstall_Return", Collections.singletonMap("isInstall", false));
        // shouldOverrideUrlLoading returns true for a page link, so the web view never loads it;
        // the URL goes to Dart as navigationUrl instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/b.html"));
        host.settle();

        // onCreaded is sent once at creation with no arguments; load and onRefresh each send
        // setTitle with the current URL.
        assertEquals(Arrays.asList("onCreaded ", "setTitle http://localhost/a.html", "setTitle http://localhost/a.html",
                "navigationUrl http://localhost/b.html"), sent(CHANNEL));
        // Refresh reloads the stored URL, and CheckInstall_Return answers the page by running
        // javascript with 1 for true and 0 for false.
        assertEquals(Arrays.asList("web view loads http://localhost/a.html", "web view loads http://localhost/a.html",
                "web view loads javascript:CheckInstall_Return(1)", "web view loads javascript:CheckInstall_Return(0)"),
                loads());
    }

    @Test
    public void jsBridgeCallsReachDartAndRefreshReloads() throws Exception {
        open();
        host.call(CHANNEL, "load", Collections.singletonMap("url", "http://localhost/a.html"));
        host.js(1, "CheckInstall", "com.example.game");
        host.js(1, "OpenAPP", "com.example.game");
        host.js(1, "InstallAPP", "http://localhost/game.apk");
        host.js(1, "Browser", "http://localhost/help.html");
        host.js(1, "setJsContent", "share", "{}");
        host.js(1, "setJsContent", "refresh", "");

        // Each bridge call is forwarded to Dart under its own name. setJsContent uses its first
        // argument as the method name, and its refresh key reloads the page, so setTitle is sent
        // again.
        assertEquals(Arrays.asList("onCreaded ", "setTitle http://localhost/a.html", "CheckInstall com.example.game",
                "OpenAPP com.example.game", "InstallAPP http://localhost/game.apk", "Browser http://localhost/help.html",
                "share {}", "setTitle http://localhost/a.html"), sent(CHANNEL));
    }

    @Test
    public void reloadWithoutUrlOnlyShowsTheToast() {
        open();
        // With an empty URL, refresh loads nothing and only the empty-URL toast appears.
        host.call(CHANNEL, "load", Collections.singletonMap("url", ""));
        host.call(CHANNEL, "onRefresh", null);
        assertEquals(Collections.emptyList(), loads());
        assertTrue(host.transcript().contains("toast: URL为空"));
    }

    @Test
    public void disposeDestroysTheWebViewAndReleasesItsChannel() {
        PlatformView view = host.view("com.lele.web.view", 1, Collections.singletonMap("jsChannelName", "game"));
        view.dispose();
        assertTrue(shadowOf((WebView) view.getView().findViewById(R.id.web_view)).wasDestroyCalled());
        // Calls on the channel after dispose end in error.
        assertEquals("error", host.call(CHANNEL, "onRefresh", null).outcome);
    }

    @Test
    public void aSecondRegistrationKeepsTheFirstFactory() {
        FlutterEngine engine = App.getInstance().getFlutterEngine();
        PlatformViewFactory first = engine.getPlatformViewsController().getRegistry().getFactory(XwViewPlugin.CHANNEL);
        XwViewPlugin.registerWith(XwViewPlugin.CHANNEL, engine);
        // Registering the same view type again leaves the first factory in the registry.
        assertSame(first, engine.getPlatformViewsController().getRegistry().getFactory(XwViewPlugin.CHANNEL));
    }

    private List<String> loads() {
        List<String> loads = new ArrayList<>();
        for (String line : host.transcript()) {
            if (line.startsWith("web view loads ")) {
                loads.add(line);
            }
        }
        return loads;
    }
}
