// Part of the ad SDK stand-in (see README and ADS.md): init succeeds when app id and key are both
// non-empty; the settings keep their values.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

public final class ATSDK {
    static boolean initialised;
    private static String channel;
    private static boolean adLogoVisible;
    private static boolean networkLogDebug;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey, ATSDKInitListener listener) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            listener.onFail("appId or appKey is empty");
            return;
        }
        initialised = true;
        listener.onSuccess();
    }

    public static void setChannel(String value) {
        channel = value;
    }

    /** Host side: the channel the app set. */
    public static String getChannel() {
        return channel;
    }

    public static void setAdLogoVisible(boolean visible) {
        adLogoVisible = visible;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }
}
