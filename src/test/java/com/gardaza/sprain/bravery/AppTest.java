/*
 * Base for every test. Before each test it wipes the static state of the listed singleton and SDK
 * classes, then starts the app through Host with the subclass's channel config. Subclasses read
 * their results from Host's transcript.
 */
package com.gardaza.sprain.bravery;

import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.applog.AppLog;
import com.gardaza.sprain.bravery.nativeview.adv.AdvPluginChannel;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdTopManager;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdvPlayerManager;
import com.gardaza.sprain.bravery.nativeview.adv.manager.TipsUtils;
import com.gardaza.sprain.bravery.nativeview.adv.utils.AdvUtils;
import com.gardaza.sprain.bravery.start.Host;
import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.util.MQConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the README's start does, on fresh singletons: Robolectric keeps static state
 * from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * These are the classes whose static fields get reset; a stateful class left off this list
     * would carry its values from one test into the next.
     */
    private static final Class<?>[] STATEFUL = {AdvPluginChannel.class, AdTopManager.class, AdvPlayerManager.class,
            TipsUtils.class, AdvUtils.class, ATSDK.class, ATRewardVideoAd.class, AppLog.class, MQConfig.class,
            MQManager.class};

    protected Host host;

    @Before
    public void startApp() throws Exception {
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections are emptied in place, which also covers final ones; other final
                // fields are left untouched.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    // Non-final fields go back to false if they are primitive booleans and to null
                    // otherwise.
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        host = Host.start(channelConfig());
    }

    /** The channel config the installer puts in the APK; none by default. */
    protected String channelConfig() {
        return null;
    }

    /** What Java sent to Dart on a channel, as "method arguments". */
    protected List<String> sent(String channel) {
        List<String> calls = new ArrayList<>();
        for (String line : host.transcript()) {
            if (line.startsWith("to dart: " + channel + " ")) {
                // Keeps only what follows "to dart: <channel> ". A line for topon.method.model
                // never matches topon.method, because the space after the name is part of the
                // prefix.
                calls.add(line.substring(("to dart: " + channel + " ").length()));
            }
        }
        return calls;
    }
}
