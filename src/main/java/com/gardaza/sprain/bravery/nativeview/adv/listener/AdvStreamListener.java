/*
 * Adds success callbacks for stream ads, overloaded to take either a native ad or a banner view.
 */
package com.gardaza.sprain.bravery.nativeview.adv.listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;

public interface AdvStreamListener extends AdvBaseListener {
    void onSuccessExpressAd(ATNative loadedAd);

    void onSuccessExpressAd(ATBannerView banner);
}
