/*
 * Drives the channel.method, juliang.method and com.lele.mq.method channels through Host and
 * checks what reaches the attribution log and the chat screen.
 */
package com.gardaza.sprain.bravery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 2 to 4 without a channel config in the APK; ChannelConfigTest has one. */
public class ChannelsTest extends AppTest {

    @Test
    public void loadChanelKeepsTheDefaultsWithoutConfig() {
        // Without a config every field is null, and each one is reported as the string null rather
        // than left out.
        assertEquals("success {\"site_id\":\"null\",\"soft_id\":\"null\",\"mid\":\"null\"}",
                host.call("channel.method", "loadChanel", null).toString());
    }

    @Test
    public void attributionRecordsEventsTiedToTheUserOnceInitialised() throws Exception {
        // A login before initSDK is dropped rather than queued: nothing is recorded then, and
        // after init only register and the second login appear.
        host.call("juliang.method", "login", Collections.singletonMap("uid", "early"));
        assertTrue(AppLog.getEvents().isEmpty());

        Map<String, Object> config = new HashMap<>();
        config.put("appid", "260001");
        config.put("appChannel", "store");
        host.call("juliang.method", "initSDK", config);
        host.call("juliang.method", "register", null);
        host.call("juliang.method", "login", Collections.singletonMap("uid", "u42"));

        assertEquals(2, AppLog.getEvents().size());
        JSONObject register = AppLog.getEvents().get(0);
        assertEquals("register", register.getString("event"));
        // register records the method as wechat even though the call passes no arguments.
        assertEquals("wechat", register.getString("method"));
        assertEquals("260001", register.getString("app_id"));
        JSONObject login = AppLog.getEvents().get(1);
        assertEquals("log_in", login.getString("event"));
        // The uid given to login ends up as user_unique_id on the event.
        assertEquals("u42", login.getString("user_unique_id"));
        assertTrue(login.getBoolean("is_success"));
    }

    @Test
    public void chatOpensTheConversationWithTheClientInfoAndServiceFollowsTheScreen() {
        // initSDK without an id and show without info both answer error 0 with a message naming
        // the missing key.
        assertEquals("error 0 id is null", host.call("com.lele.mq.method", "initSDK", Collections.emptyMap()).toString());
        assertEquals("success true", host.call("com.lele.mq.method", "initSDK", Collections.singletonMap("id", "mq-key")).toString());
        assertEquals("mq-key", MQConfig.getAppKey());
        assertEquals("error 0 info is null", host.call("com.lele.mq.method", "show", Collections.emptyMap()).toString());

        HashMap<String, String> info = new HashMap<>();
        info.put("name", "Ann");
        assertEquals("success true", host.call("com.lele.mq.method", "show", Collections.singletonMap("info", info)).toString());
        Activity chat = host.foreground();
        assertTrue(chat instanceof MQConversationActivity);
        // The info map reaches the chat screen unchanged as the client-info extra.
        assertEquals(info, chat.getIntent().getSerializableExtra(MQIntentBuilder.CLIENT_INFO));
        // The chat service is open while the conversation is shown, and it is closed once the
        // activity finishes and the host settles.
        assertTrue(MQManager.getInstance(chat).isServiceOpen());

        chat.finish();
        host.settle();
        assertFalse(MQManager.getInstance(chat).isServiceOpen());
    }
}
