// Part of the ad SDK stand-in (see README and ADS.md): the SDK's log.
package com.anythink.expressad.foundation.g;

import android.util.Log;

public final class n {
    private n() {
    }

    public static void c(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
