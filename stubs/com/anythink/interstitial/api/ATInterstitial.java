// Part of the ad SDK stand-in (see README and ADS.md): loads after init; a loaded ad shows as a
// placeholder over the given activity and closes after a short display time of looper time.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdStandIn;

public class ATInterstitial {
    public static final long DISPLAY_MILLIS = 3000;
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean loaded;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStandIn.post(() -> {
            AdError error = AdStandIn.loadError();
            loaded = error == null;
            if (loaded) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    /** Shows a loaded ad once; without one nothing shows. */
    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        ATAdInfo info = new ATAdInfo(placementId, "interstitial");
        View ad = AdStandIn.ad(activity);
        ad.setOnClickListener(v -> listener.onInterstitialAdClicked(info));
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdStandIn.post(() -> listener.onInterstitialAdShow(info));
        AdStandIn.postDelayed(() -> {
            ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onInterstitialAdClose(info);
        }, DISPLAY_MILLIS);
    }
}
