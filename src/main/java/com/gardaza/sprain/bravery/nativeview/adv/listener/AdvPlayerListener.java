/*
 * Standalone callback set for the reward and splash flow; AdvPlayerManager implements it and
 * forwards each call to its registered listener.
 */
package com.gardaza.sprain.bravery.nativeview.adv.listener;

public interface AdvPlayerListener {
    void onSuccess();

    void onShow(String scene);

    void onClick();

    void onClose(String status);

    void onRewardVerify();

    void onError(int code, String message, String adInfo);

    void onViewHeight(int height);


}
