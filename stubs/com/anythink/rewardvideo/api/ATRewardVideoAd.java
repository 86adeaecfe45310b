// Part of the ad SDK stand-in (see README and ADS.md): loads after init; show opens the network's
// ad screen (com.qq.e.ads.ADActivity), which plays the video for VIDEO_MILLIS of looper time.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdStandIn;
import com.qq.e.ads.ADActivity;

public class ATRewardVideoAd {
    public static final long VIDEO_MILLIS = 6000;
    private static ATRewardVideoAd starting;
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStandIn.post(() -> {
            AdError error = AdStandIn.loadError();
            ready = error == null;
            if (ready) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        starting = this;
        activity.startActivity(new Intent(activity, ADActivity.class));
    }

    /** Called by the network's ad screen once it is created: the video plays on it. */
    public static void play(Activity screen) {
        ATRewardVideoAd ad = starting;
        starting = null;
        if (ad == null) {
            screen.finish();
            return;
        }
        ATRewardVideoListener listener = ad.listener;
        ATAdInfo info = new ATAdInfo(ad.placementId, "reward video");
        View video = AdStandIn.ad(screen);
        video.setOnClickListener(v -> listener.onRewardedVideoAdPlayClicked(info));
        screen.setContentView(video);
        listener.onRewardedVideoAdPlayStart(info);
        AdStandIn.postDelayed(() -> {
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
            screen.finish();
        }, VIDEO_MILLIS);
    }
}
