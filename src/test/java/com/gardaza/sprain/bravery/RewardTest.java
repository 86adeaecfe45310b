/*
 * Covers reward videos under a channel config with an empty node_url. It checks the play, close
 * and ad-report events, the error screen shown before init, and the tips that run as toasts or as
 * a window overlay while an ad is up.
 */
package com.gardaza.sprain.bravery;

import static com.gardaza.sprain.bravery.AdsTest.ad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gardaza.sprain.bravery.nativeview.adv.AdvPluginChannel;
import com.gardaza.sprain.bravery.nativeview.adv.manager.TipsUtils;
import com.gardaza.sprain.bravery.nativeview.adv.view.activity.RewardVideoActivity;
import com.qq.e.ads.ADActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 9 and 12. */
public class RewardTest extends AppTest {

    @Override
    protected String channelConfig() {
        // site_id 1024 and soft_id 7 are what the ad report must carry; the empty node_url does
        // not stop that report from being sent to Dart.
        return "{\"site_id\":\"1024\",\"soft_id\":\"7\",\"user_id\":\"u-512\",\"node_url\":\"\"}";
    }

    @Test
    public void rewardVideoPlaysOnTheNetworksScreenAndReportsItsEvents() throws Exception {
        AdsTest.initAds(this);
        host.call("topon.method", "showVideo", ad("id", "r1", "scene", "9"));
        assertTrue(host.foreground() instanceof ADActivity);
        host.click("广告");
        // The 6000 wait covers the whole video, so reward verification and close follow the click,
        // and close carries ecpm 0.
        host.waitFor(6000);

        assertEquals(Arrays.asList("didSuccess {\"id\":\"r1\"}", "didShow {\"id\":\"r1\",\"scene\":\"9\"}",
                "didClick {\"id\":\"r1\"}", "didRewardVerify {\"id\":\"r1\"}", "didClose {\"id\":\"r1\",\"ecpm\":\"0\"}"),
                sent("topon.method.video"));
        // Exactly one adLog call goes to topon.method for this video.
        List<String> adLog = sent("topon.method");
        assertEquals(1, adLog.size());
        JSONObject report = new JSONObject(adLog.get(0).substring("adLog ".length()));
        // The report fields join as ad_source 8, ad_type 4 and ad_status 3, then the config's site
        // and soft ids, then the ad id as ad_code.
        assertEquals("8/4/3/1024/7/r1", report.getString("ad_source") + "/" + report.getString("ad_type") + "/"
                + report.getString("ad_status") + "/" + report.getString("site_id") + "/" + report.getString("soft_id")
                + "/" + report.getString("ad_code"));
        assertTrue(host.transcript().contains("finished RewardVideoActivity"));
        assertTrue(host.foreground() instanceof MainActivity);
    }

    @Test
    public void anErrorShowsItsTextAndTheCloseButton() {
        host.call("topon.method", "showVideo", ad("id", "r1", "scene", "9"));
        Activity screen = host.foreground();
        assertTrue(screen instanceof RewardVideoActivity);
        String text = ((TextView) screen.findViewById(R.id.view_content)).getText().toString();
        // Without initAds the screen shows the not-initialised message and a visible close button
        // instead of an ad.
        assertTrue(text, text.contains(AdsTest.NOT_INITIALISED));
        TextView close = screen.findViewById(R.id.tv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals("关闭", close.getText().toString());

        host.click("tv_close");
        assertTrue(screen.isFinishing());
        // The didError message wraps code 2002, the SDK message, and an adInfo made of 8, 4 and
        // the ad id joined by underscores.
        assertEquals(Arrays.asList("didError {\"id\":\"r1\",\"message\":\"code:2002,message:" + AdsTest.NOT_INITIALISED
                + ",adInfo:8_4_r1\"}", "didClose {\"id\":\"r1\",\"ecpm\":\"0\"}"), sent("topon.method.video"));
    }

    @Test
    public void sceneTextAndGivenTipsRepeatAsToastsUntilTheAdCloses() {
        AdsTest.initAds(this);
        // initAdpop takes a raw JSON string rather than a map; here offon is 1 and vip_txt
        // supplies the default text.
        host.call("topon.method", "initAdpop", "{\"offon\":\"1\",\"show_second\":\"2\",\"vip_txt\":\"VIP\"}");
        host.call("topon.method", "showVideo", ad("id", "r1", "scene", "1"));
        host.waitFor(5000);
        // With scene 1 and no tips argument, vip_txt is toasted twice within the first 5000, and
        // no more toasts come after the ad closes.
        assertEquals(Arrays.asList("VIP", "VIP"), toasts());
        host.waitFor(20000);
        assertEquals(2, toasts().size());

        // A tips argument replaces vip_txt for that ad only; r3, shown without tips, goes back to
        // VIP.
        host.call("topon.method", "showVideo", ad("id", "r2", "scene", "1", "tips", "TIP"));
        host.waitFor(5000);
        host.waitFor(20000);
        assertEquals(Arrays.asList("VIP", "VIP", "TIP", "TIP"), toasts());

        host.call("topon.method", "showVideo", ad("id", "r3", "scene", "1"));
        host.waitFor(5000);
        assertEquals(Arrays.asList("VIP", "VIP", "TIP", "TIP", "VIP", "VIP"), toasts());
        host.waitFor(20000);

        // Between the r3 check and the final assertion exactly three more toasts are recorded,
        // taking the count from six to nine.
        TipsUtils.getInstance().showToast("1");
        TipsUtils.getInstance().showToast("1");
        host.waitFor(5000);
        TipsUtils.getInstance().hideToast();
        assertEquals(9, toasts().size());
    }

    @Test
    public void windowTipShowsOnTheAdsScreenAfterItsDelayAndGoesOnClose() {
        AdsTest.initAds(this);
        host.call("topon.method", "initAdpop", "{\"offon\":\"1\",\"vip_txt\":\"VIP\",\"offon_window\":\"1\","
                + "\"toast_window_permission\":\"PERMIT\",\"toast_window_permission_delayed\":\"1\","
                + "\"toast_window_task\":\"TASK\",\"toast_window_task_delayed\":\"2\"}");
        // A string that is not JSON leaves the tips from the earlier call in place.
        host.call("topon.method", "initAdpop", "not json");
        assertEquals("TASK", AdvPluginChannel.getInstance().getTips().getToast_window_task());

        for (String windowScene : new String[]{"1", "2"}) {
            // window_scene 1 picks the permission text and 2 picks the task text. In both cases no
            // tip view exists right after show, one exists after the 2000 wait, and it is gone
            // after the 6000 wait.
            host.call("topon.method", "show", ad("type", "4", "id", "r1", "scene", "1", "window_scene", windowScene));
            Activity adScreen = host.foreground();
            assertNull(adScreen.getWindow().getDecorView().findViewById(R.id.reward_tips));
            host.waitFor(2000);
            TextView tip = adScreen.getWindow().getDecorView().findViewById(R.id.reward_tips);
            assertEquals("1".equals(windowScene) ? "PERMIT" : "TASK", tip.getText().toString());
            host.waitFor(6000);
            assertNull(adScreen.getWindow().getDecorView().findViewById(R.id.reward_tips));
        }
        // No toasts are recorded in this test; the tips appear only as the window view.
        assertEquals(new ArrayList<String>(), toasts());
    }

    private List<String> toasts() {
        List<String> toasts = new ArrayList<>();
        for (String line : host.transcript()) {
            if (line.startsWith("toast: ")) {
                toasts.add(line.substring("toast: ".length()));
            }
        }
        return toasts;
    }
}
