/*
 * Common ad lifecycle callbacks; the insert, reward, splash and stream listeners all extend this.
 */
package com.gardaza.sprain.bravery.nativeview.adv.listener;

public interface AdvBaseListener {
    void onShow();

    void onClick();

    void onClose();

    void onError(int code, String message, String adInfo);
}
