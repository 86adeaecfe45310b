// Part of the ad SDK stand-in (see README and ADS.md): what every ad kind shares. Answers come
// posted on the main looper, as a network's would; before a successful ATSDK.init every load
// fails; an ad shows as a plain placeholder block with the word 广告.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    /** Null when the SDK is initialised; else the error every load fails with. */
    public static AdError loadError() {
        return ATSDK.initialised ? null : new AdError("2002", "SDK not initialised: call ATSDK.init first");
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    public static void postDelayed(Runnable answer, long delayMillis) {
        MAIN.postDelayed(answer, delayMillis);
    }

    /** A solid block showing a word: the ad's placeholder art, or its close control. */
    public static TextView block(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    public static TextView ad(Context context) {
        return block(context, "广告", Color.rgb(0x1E, 0x5A, 0xA8));
    }

    public static TextView close(Context context) {
        return block(context, "关闭", Color.rgb(0x60, 0x60, 0x60));
    }
}
