// Part of the chat SDK replacement (see README): init gives a client id for a non-empty app key
// and keeps the conversation screen's lifecycle callback.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;

import java.util.UUID;

public final class MQConfig {
    private static String appKey;
    private static MQActivityLifecycleCallback activityLifecycleCallback;

    private MQConfig() {
    }

    public static void init(Context context, String key, OnInitCallback callback) {
        if (TextUtils.isEmpty(key)) {
            callback.onFailure(400, "app key is empty");
            return;
        }
        appKey = key;
        callback.onSuccess(UUID.nameUUIDFromBytes(key.getBytes()).toString());
    }

    /** Host side: the app key the SDK was set up with. */
    public static String getAppKey() {
        return appKey;
    }

    public static void setActivityLifecycleCallback(MQActivityLifecycleCallback callback) {
        activityLifecycleCallback = callback;
    }

    public static MQActivityLifecycleCallback getActivityLifecycleCallback() {
        return activityLifecycleCallback;
    }
}
