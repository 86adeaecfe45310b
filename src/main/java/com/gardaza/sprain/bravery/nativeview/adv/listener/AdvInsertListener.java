/*
 * Adds delivery of the loaded ATInterstitial to the base callbacks.
 */
package com.gardaza.sprain.bravery.nativeview.adv.listener;

import com.anythink.interstitial.api.ATInterstitial;

public interface AdvInsertListener extends AdvBaseListener {
    void onSuccess(ATInterstitial loadedAd);
}
