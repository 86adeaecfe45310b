/*
 * Adds the loaded splash ad and a timeout callback to the base callbacks.
 */
package com.gardaza.sprain.bravery.nativeview.adv.listener;

import com.anythink.splashad.api.ATSplashAd;

public interface AdvSplashListener extends AdvBaseListener {
    void onSuccess(ATSplashAd loadedAd);

    void onTimeOut();

}
