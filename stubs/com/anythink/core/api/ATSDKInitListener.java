// Part of the ad SDK stand-in (see README and ADS.md).
package com.anythink.core.api;

public interface ATSDKInitListener {
    void onSuccess();

    void onFail(String errorMsg);
}
