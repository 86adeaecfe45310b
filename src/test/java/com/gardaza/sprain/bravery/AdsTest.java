/*
 * Exercises splash, interstitial, cached and reward ad flows through the topon.method channel and
 * checks the events sent back on each ad type's own channel. AdViewsTest and RewardTest reuse
 * initAds and ad, so they depend on the map keys and the success reply checked here. The Retry
 * listener and the end card volume checks call the manager and container classes directly, without
 * going through a channel.
 */
package com.gardaza.sprain.bravery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.anythink.expressad.video.bt.module.ATTempContainer;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvInsertListener;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvRewardListener;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvSplashListener;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdTopManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 6, 7, 8, 10, 11 and 16. */
public class AdsTest extends AppTest {
    /**
     * This is the exact error text that ad flows report before initSDK; other tests embed it in
     * the didError messages they expect, so it must match what the code under test reports word
     * for word.
     */
    static final String NOT_INITIALISED = "SDK not initialised: call ATSDK.init first";

    /**
     * Fails the calling test unless initSDK answers success true. This init passes an appName and
     * a non-empty appChannel, unlike the init in ChannelConfigTest.
     */
    static void initAds(AppTest test) {
        Map<String, Object> init = new HashMap<>();
        init.put("key", "app-key");
        init.put("sec", "app-secret");
        init.put("appName", "bravery");
        init.put("appChannel", "store");
        assertEquals("success true", test.host.call("topon.method", "initSDK", init).toString());
    }

    /**
     * Pairs alternating keys and values, so ad("id", "s1", "scene", "9") gives {id=s1, scene=9};
     * an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    static Map<String, Object> ad(String... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return args;
    }

    @Test
    public void splashShowsInItsActivityAndClosesAfterTheCountdown() {
        initAds(this);
        host.call("topon.method", "showSplash", ad("id", "s1", "scene", "9"));
        assertEquals("AdvSplashActivity", host.foreground().getClass().getSimpleName());
        // The click comes before the wait, so didClick precedes didClose; the 3000 wait lets the
        // splash close itself and finish its activity.
        host.click("广告");
        host.waitFor(3000);

        assertEquals(Arrays.asList("didSuccess {\"id\":\"s1\"}", "didShow {\"id\":\"s1\",\"scene\":\"9\"}",
                "didClick {\"id\":\"s1\"}", "didClose {\"id\":\"s1\"}"), sent("topon.splash.view"));
        assertTrue(host.transcript().contains("finished AdvSplashActivity"));
        assertTrue(host.foreground() instanceof MainActivity);
    }

    @Test
    public void interstitialShowsOnTheFlutterActivityOrFailsWhenItIsFinishing() {
        initAds(this);
        host.call("topon.method", "showModel", ad("id", "i1", "scene", "9"));
        host.waitFor(3000);
        assertEquals(Arrays.asList("didSuccess {\"id\":\"i1\"}", "didShow {\"id\":\"i1\"}", "didClose {\"id\":\"i1\"}"),
                sent("topon.method.model"));

        // Finishing MainActivity makes the next showModel fail at show time with the
        // finishing-activity error instead of showing anything.
        host.foreground().finish();
        host.call("topon.method", "showModel", ad("id", "i2", "scene", "9"));
        assertTrue(sent("topon.method.model").contains(
                "didError {\"id\":\"i2\",\"message\":\"activity is finish or ad not exist!\"}"));
    }

    @Test
    public void aCachedAdIsShownWithoutASecondLoad() {
        initAds(this);
        // Type 5 leaves mInterstitialAD null. Type 2 fills it, and show then reuses that same
        // object without a second didSuccess.
        host.call("topon.method", "cache", ad("type", "5", "id", "x"));
        assertNull(ReflectionHelpers.getField(AdTopManager.getInstance(), "mInterstitialAD"));

        host.call("topon.method", "cache", ad("type", "2", "id", "i1"));
        Object cached = ReflectionHelpers.getField(AdTopManager.getInstance(), "mInterstitialAD");
        assertNotNull(cached);
        host.call("topon.method", "show", ad("type", "2", "id", "i1", "scene", "9"));
        assertSame(cached, ReflectionHelpers.getField(AdTopManager.getInstance(), "mInterstitialAD"));
        assertEquals(Arrays.asList("didSuccess {\"id\":\"i1\"}", "didShow {\"id\":\"i1\"}"), sent("topon.method.model"));
    }

    @Test
    public void showsBeforeInitEndInTheSdksError() {
        // A splash shown before init still sends didClose after its didError and finishes the
        // splash activity, returning to MainActivity; the interstitial only gets didError.
        host.call("topon.method", "show", ad("type", "6", "id", "s1", "scene", "9"));
        host.call("topon.method", "showModel", ad("id", "i1", "scene", "9"));

        assertEquals(Arrays.asList("didError {\"id\":\"s1\",\"message\":\"" + NOT_INITIALISED + "\"}",
                "didClose {\"id\":\"s1\"}"), sent("topon.splash.view"));
        assertEquals(Arrays.asList("didError {\"id\":\"i1\",\"message\":\"" + NOT_INITIALISED + "\"}"),
                sent("topon.method.model"));
        assertTrue(host.transcript().contains("finished AdvSplashActivity"));
        assertTrue(host.foreground() instanceof MainActivity);
    }

    @Test
    public void aLoadRetriedInsideOnErrorLoadsAgainForItsCaller() {
        // Each Retry loads again from inside its first onError, so the manager must deliver a
        // second error to the same listener. Because no initAds runs here, heard ends with exactly
        // two errors and no success.
        AdTopManager ads = AdTopManager.getInstance();
        Retry splash = new Retry();
        Retry insert = new Retry();
        Retry reward = new Retry();
        splash.retry = () -> ads.loadAdvOpenScreen("s1", splash);
        insert.retry = () -> ads.loadAdvInsert("i1", insert);
        reward.retry = () -> ads.loadAdvRewardVideo("r1", reward);
        for (Retry caller : new Retry[]{splash, insert, reward}) {
            caller.retry.run();
            host.settle();
            assertEquals(Arrays.asList("error", "error"), caller.heard);
        }
    }

    @Test
    public void volumeReachesTheEndCardOnlyWhenItIsOnAndPresent() {
        // The end card gets the volume only when the container flag is true. With the flag false
        // it keeps its starting -1. A null end card is skipped, and an exception from volumeChange
        // is logged under the ATTempContainer tag instead of being thrown.
        ATTempContainer.H5EndCardView endCard = new ATTempContainer.H5EndCardView();
        new ATTempContainer(true, endCard).onVolumeChange(0.5);
        assertEquals(0.5, endCard.getVolume(), 0);

        ATTempContainer.H5EndCardView off = new ATTempContainer.H5EndCardView();
        new ATTempContainer(false, off).onVolumeChange(0.5);
        assertEquals(-1, off.getVolume(), 0);
        new ATTempContainer(true, null).onVolumeChange(0.5);

        new ATTempContainer(true, new ATTempContainer.H5EndCardView() {
            @Override
            public void volumeChange(double volume) {
                throw new IllegalStateException("end card gone");
            }
        }).onVolumeChange(0.3);
        assertEquals("end card gone", ShadowLog.getLogsForTag("ATTempContainer").get(
                ShadowLog.getLogsForTag("ATTempContainer").size() - 1).msg);
    }

    /** A caller that loads once more inside its first onError. */
    private static class Retry implements AdvSplashListener, AdvInsertListener, AdvRewardListener {
        /**
         * Records callbacks in arrival order; only onSuccess and onError add entries.
         */
        final List<String> heard = new ArrayList<>();
        Runnable retry;

        @Override
        public void onSuccess(ATSplashAd loadedAd) {
            heard.add("success");
        }

        @Override
        public void onSuccess(ATInterstitial loadedAd) {
            heard.add("success");
        }

        @Override
        public void onSuccess(ATRewardVideoAd loadedAd) {
            heard.add("success");
        }

        @Override
        public void onError(int code, String source, String msg) {
            heard.add("error");
            // Retrying only on the first error keeps a second error from starting another load,
            // which would otherwise loop forever.
            if (heard.size() == 1) {
                retry.run();
            }
        }

        @Override
        public void onTimeOut() {
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onShow(String source) {
        }

        @Override
        public void onRewardVerify() {
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onClose() {
        }
    }
}
