// Part of the ad SDK stand-in (see README and ADS.md): the app's renderer builds the view of a
// loaded native ad from its content.
package com.anythink.nativead.api;

import android.view.View;

public interface ATNativeAdRenderer {
    View createView();

    void renderAdView(View view, NativeAd ad);
}
