/*
 * Drives the native and banner ad platform views through Host. Each test creates a view from its
 * type, an id and size params, pokes it, and checks both the view tree and what Java sent to Dart
 * on the per-view channel. That channel is named after the view type, an underscore and the view
 * id.
 */
package com.gardaza.sprain.bravery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNativeAdView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Jobs 13 to 15. */
public class AdViewsTest extends AppTest {

    /**
     * A null id is left out of the map entirely, which is how nativeAdErrors reaches the didError
     * case with id null; w and h are always put.
     */
    private static Map<String, Object> params(String id, Number w, Number h) {
        Map<String, Object> params = new HashMap<>();
        if (id != null) {
            params.put("id", id);
        }
        params.put("w", w);
        params.put("h", h);
        return params;
    }

    private ViewGroup container(View adView) {
        return adView.findViewById(R.id.ad_container);
    }

    @Test
    public void nativeAdIsRenderedMeasuredDislikedAndRemoved() {
        AdsTest.initAds(this);
        View view = host.view("topon.native.view", 2, params("n1", 360.0, 0.0)).getView();
        ViewGroup container = container(view);
        assertTrue(container.getChildAt(0) instanceof ATNativeAdView);
        assertEquals("didSuccess {\"id\":\"n1\"}", sent("topon.native.view_2").get(0));
        String height = sent("topon.native.view_2").get(1);
        // Only the prefix is fixed: a height must be reported and must not be the string 0, since
        // its exact value depends on layout.
        assertTrue(height, height.startsWith("didHeight {\"id\":\"n1\",\"height\":\"") && !height.contains("\"0\""));

        // Closing the ad empties the container and sends didDislike; remove then detaches the
        // whole view and sends didRemove with no arguments, hence the trailing space.
        host.click("关闭");
        assertEquals(0, container.getChildCount());
        host.call("topon.native.view_2", "remove", null);
        assertNull(view.getParent());
        assertEquals(Arrays.asList("didDislike {\"id\":\"n1\"}", "didRemove "), sent("topon.native.view_2").subList(2, 4));
    }

    @Test
    public void nativeAdErrors() {
        // Both views are created before any assertion so each error lands on its own channel,
        // view_3 and view_4; the second fails because initAds was never called.
        host.view("topon.native.view", 3, params(null, 360.0, 0.0));
        View view = host.view("topon.native.view", 4, params("n1", 360.0, 0.0)).getView();
        assertEquals(Arrays.asList("didError {\"id\":\"null\",\"message\":\"广告位ID错误\"}"), sent("topon.native.view_3"));
        assertEquals(Arrays.asList("didError {\"id\":\"n1\",\"message\":\"" + AdsTest.NOT_INITIALISED + "\"}"),
                sent("topon.native.view_4"));
        assertEquals(0, container(view).getChildCount());
    }

    @Test
    public void bannerLoadsIntoTheViewAndReportsItsEvents() {
        AdsTest.initAds(this);
        host.view("topon.banner.view", 5, params("b1", 320.0, 0.0));
        host.click("广告");
        host.click("关闭");
        // The expected order is show with the scene, success, a height of 48 when h is 0, then
        // click and dislike from the two taps.
        assertEquals(Arrays.asList("didShow {\"id\":\"b1\",\"scene\":\"9\"}", "didSuccess {\"id\":\"b1\"}",
                "didHeight {\"id\":\"b1\",\"height\":\"48\"}", "didClick {\"id\":\"b1\"}", "didDislike {\"id\":\"b1\"}"),
                sent("topon.banner.view_5"));

        // Dart's whole numbers arrive as Integer
        View sized = host.view("topon.banner.view", 6, params("b2", 300, 60)).getView();
        // An Integer w of 300 becomes the container width, and the given h of 60 is reported as
        // the height.
        assertEquals(300, container(sized).getLayoutParams().width);
        assertEquals("didHeight {\"id\":\"b2\",\"height\":\"60\"}", sent("topon.banner.view_6").get(2));
    }

    @Test
    public void testScreenStreamButtonFillsTheStreamViewOnly() throws Exception {
        AdsTest.initAds(this);
        host.launch("TestActivity");
        host.click("stream");
        View screen = host.foreground().getWindow().getDecorView();
        // Only the stream slot gets a native ad; the banner slot on the same screen stays empty.
        assertTrue(container(screen.findViewById(R.id.adv_stream)).getChildAt(0) instanceof ATNativeAdView);
        assertEquals(0, container(screen.findViewById(R.id.adv_banner)).getChildCount());
    }
}
