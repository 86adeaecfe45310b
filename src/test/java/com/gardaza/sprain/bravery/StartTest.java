/*
 * Checks that the started app answers a ping on four method channels and has all three platform
 * view types registered on App's engine.
 */
package com.gardaza.sprain.bravery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import io.flutter.plugin.platform.PlatformViewRegistry;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void mainActivityRegistersEveryChannelAndViewTypeOnAppsEngine() {
        for (String channel : new String[]{"topon.method", "channel.method", "juliang.method", "com.lele.mq.method"}) {
            assertEquals(channel, "success", host.call(channel, "ping", null).outcome);
        }
        // Finding the factories on App's engine shows that MainActivity configured that shared
        // engine rather than a separate one.
        PlatformViewRegistry registry = App.getInstance().getFlutterEngine().getPlatformViewsController().getRegistry();
        for (String viewType : new String[]{"topon.native.view", "topon.banner.view", "com.lele.web.view"}) {
            assertNotNull(viewType, registry.getFactory(viewType));
        }
    }
}
