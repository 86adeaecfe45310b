// Part of the ad SDK stand-in (see README and ADS.md): a loaded native ad. Its content is a title,
// a text and a placeholder image; the app's renderer draws it, the SDK adds the close control.
package com.anythink.nativead.api;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdStandIn;

import java.util.List;

public class NativeAd {
    private final String placementId;
    private final ATAdInfo info;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeEventListener eventListener;
    private ATNativeAdView adView;

    NativeAd(String placementId) {
        this.placementId = placementId;
        this.info = new ATAdInfo(placementId, "native");
    }

    public String getTitle() {
        return "广告 " + placementId;
    }

    public String getDescriptionText() {
        return "原生广告";
    }

    public Drawable getMainImage() {
        return new ColorDrawable(Color.rgb(0x1E, 0x5A, 0xA8));
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    /** The impression is reported once the ad has been drawn. */
    public void manualImpressionTrack() {
        AdStandIn.post(() -> {
            if (adView != null && eventListener != null) {
                eventListener.onAdImpressed(adView, info);
            }
        });
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        adView = view;
        View content = renderer.createView();
        renderer.renderAdView(content, this);
        view.removeAllViews();
        view.addView(content);
        View close = AdStandIn.close(view.getContext());
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(view, info);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams adChoiceParams) {
        if (clickViews == null) {
            return;
        }
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, info);
                }
            });
        }
    }

    public void destory() {
        if (adView != null) {
            adView.removeAllViews();
        }
        adView = null;
        dislikeListener = null;
        eventListener = null;
    }
}
