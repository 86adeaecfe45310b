/*
 * Adds the loaded reward video, an onShow overload carrying a source, and reward verification to
 * the base callbacks.
 */
package com.gardaza.sprain.bravery.nativeview.adv.listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

public interface AdvRewardListener extends AdvBaseListener {
    void onSuccess(ATRewardVideoAd loadedAd);

    void onShow(String source);

    void onRewardVerify();

}
