// Part of the ad SDK stand-in (see README and ADS.md): a banner that loads after init into a
// placeholder with a close control, and reports its show once it is attached to a window.
package com.anythink.banner.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdStandIn;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private Map<String, Object> localExtra;
    private ATBannerListener listener;
    private boolean loaded;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * This stub keeps localExtra but never reads it, so nothing passed in it affects the
     * placeholder.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which requests an ad from its networks, this answers on a later
     * main-looper pass and fails only before ATSDK.init succeeds.
     */
    public void loadAd() {
        AdStandIn.post(() -> {
            AdError error = AdStandIn.loadError();
            if (error != null) {
                if (listener != null) {
                    listener.onBannerFailed(error);
                }
                return;
            }
            ATAdInfo info = new ATAdInfo(placementId, "banner");
            View ad = AdStandIn.ad(getContext());
            ad.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClicked(info);
                }
            });
            View close = AdStandIn.close(getContext());
            close.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClose(info);
                }
            });
            removeAllViews();
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            loaded = true;
            if (listener != null) {
                listener.onBannerLoaded();
            }
            reportShow();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        if (loaded && !shown && isAttachedToWindow() && listener != null) {
            shown = true;
            listener.onBannerShow(new ATAdInfo(placementId, "banner"));
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
        loaded = false;
    }
}
