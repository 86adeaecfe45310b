/*
 * Runs with a channel config in the APK and checks that loadChanel answers from it and that ad
 * init uses its site_id as the channel.
 */
package com.gardaza.sprain.bravery;

import static org.junit.Assert.assertEquals;

import com.anythink.core.api.ATSDK;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The installer put META-INF/channelconfig.json in the APK. */
public class ChannelConfigTest extends AppTest {

    @Override
    protected String channelConfig() {
        return "{\"site_id\":\"1024\",\"soft_id\":\"7\",\"user_id\":\"u-512\",\"node_url\":\"http://localhost/node\"}";
    }

    @Test
    public void loadChanelAnswersTheApksConfig() {
        // user_id from the config comes back under the key mid, and node_url is not part of the
        // reply.
        assertEquals("success {\"site_id\":\"1024\",\"soft_id\":\"7\",\"mid\":\"u-512\"}",
                host.call("channel.method", "loadChanel", null).toString());
    }

    @Test
    public void adInitFallsBackToTheConfigsSiteIdAsChannel() {
        Map<String, Object> init = new HashMap<>();
        init.put("key", "app-key");
        init.put("sec", "app-secret");
        // An empty appChannel counts as missing, so 1024 from the config is used instead.
        init.put("appChannel", "");
        host.call("topon.method", "initSDK", init);
        assertEquals("1024", ATSDK.getChannel());
    }
}
