// Part of the ad SDK stand-in (see README and ADS.md): loads after init, shows a placeholder in the
// given container and dismisses itself after a countdown of looper time.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdStandIn;

import java.util.Map;

public class ATSplashAd {
    public static final long COUNTDOWN_MILLIS = 3000;
    private final String placementId;
    private final ATSplashAdListener listener;
    private Map<String, Object> localExtra;

    /**
     * Context and defaultAdSourceConfig are ignored here; the real SDK uses defaultAdSourceConfig
     * as a fallback ad source when it loads.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        AdStandIn.post(() -> {
            AdError error = AdStandIn.loadError();
            if (error != null) {
                listener.onNoAdError(error);
            } else {
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = new ATAdInfo(placementId, "splash");
        View ad = AdStandIn.ad(activity);
        ad.setOnClickListener(v -> listener.onAdClick(info));
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdStandIn.post(() -> listener.onAdShow(info));
        AdStandIn.postDelayed(() -> listener.onAdDismiss(info, null), COUNTDOWN_MILLIS);
    }
}
