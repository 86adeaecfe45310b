package com.gardaza.sprain.bravery.start;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast shadow fails on Toast.makeText(context, null, duration), which Android
 * accepts (TipsUtils sets the text afterwards); this one takes null as an empty text.
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Only null is replaced; any other text reaches Robolectric unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
