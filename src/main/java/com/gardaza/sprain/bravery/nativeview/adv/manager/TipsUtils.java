/*
 * Shows ad tips as system toasts and as an overlay text at the top of an activity, driven by the
 * TipsWindow config. All repeats share one main-looper Handler and one Runnable. showToast repeats
 * a scene tip and showTips repeats a free text; each removes the pending run before posting, so at
 * most one repeat chain exists until hideToast stops it. showWindowToast adds a tagged TextView to
 * an activity's decor view after a configured delay, and removeWindowToast removes it by the same
 * id.
 */
package com.gardaza.sprain.bravery.nativeview.adv.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaza.sprain.bravery.App;
import com.gardaza.sprain.bravery.R;
import com.gardaza.sprain.bravery.nativeview.adv.AdvPluginChannel;
import com.gardaza.sprain.bravery.nativeview.adv.constants.AdConstance;
import com.gardaza.sprain.bravery.nativeview.adv.entity.TipsWindow;
import com.gardaza.sprain.bravery.nativeview.adv.utils.AdvUtils;
import com.gardaza.sprain.bravery.nativeview.adv.utils.Logger;
import com.gardaza.sprain.bravery.nativeview.adv.view.activity.RewardVideoActivity;

public final class TipsUtils {
    public static final String TAG = "TipsUtils";
    private static volatile TipsUtils mInstance;

    /**
     * Bound to the main looper, so repeats and view changes run on the UI thread whichever thread
     * calls in.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both showTips and showToast post this runnable again, so the tip repeats until hideToast
     * removes it. It repeats mTips while set; showToast clears it, so the scene tip repeats.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mTips)) {
                showTips(mTips);
            } else {
                showToast(mScene);
            }
        }
    };
    /**
     * Last scene that passed the offon check, stored even when that scene has no text to show.
     */
    private String mScene;
    /**
     * Set by showTips; cleared only when showToast actually shows a scene tip.
     */
    private String mTips;

    /**
     * Double-checked locking: the inner null check stops two racing threads from each building an
     * instance.
     */
    public static TipsUtils getInstance() {
        if (mInstance == null) {
            synchronized (TipsUtils.class) {
                if (mInstance == null) {
                    mInstance = new TipsUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开关：offon：1开 0关
     * 1.点击vip
     * 2.点击加速
     * 3.点击皮肤
     *
     * @param scene 场景步骤：1 2 3
     */
    public void showToast(String scene) {
        TipsWindow tipsWindow = AdvPluginChannel.getInstance().getTips();
        // If any gate fails, nothing changes, not even a pending repeat. A repeat run whose scene
        // has since lost its text, or whose offon has been switched off, shows nothing and does
        // not repost, which ends the chain.
        if (!TextUtils.isEmpty(scene) && tipsWindow != null && "1".equals(tipsWindow.getOffon())) {
            boolean shown = false;
            mScene = scene;
            // Any other scene code is still stored in mScene but shows nothing and posts no
            // repeat.
            if (AdConstance.VIDEO_SCENE_VIP.equals(scene)) {
                if (!TextUtils.isEmpty(tipsWindow.getVip_txt())) {
                    showSystemToast(App.getInstance().getContext(), tipsWindow.getVip_txt());
                    shown = true;
                }
            } else if (AdConstance.VIDEO_SCENE_ASSIST.equals(scene)) {
                if (!TextUtils.isEmpty(tipsWindow.getAssist_txt())) {
                    showSystemToast(App.getInstance().getContext(), tipsWindow.getAssist_txt());
                    shown = true;
                }
            } else if (AdConstance.VIDEO_SCENE_SKIN.equals(scene)) {
                if (!TextUtils.isEmpty(tipsWindow.getSkin_txt())) {
                    showSystemToast(App.getInstance().getContext(), tipsWindow.getSkin_txt());
                    shown = true;
                }
            }
            if (shown && mHandler != null) {
                // A pending repeat is replaced, so only one chain runs, and it repeats this scene.
                hideToast();
                mTips = null;
                // For example, show_second "2" gives (2 + 3) * 1000 = 5000 ms before the runnable
                // shows the same scene tip again.
                mHandler.postDelayed(mRunnable, (AdvUtils.getInstance().parseInt(tipsWindow.getShow_second()) + 3) * 1000);
            }

        }
    }

    /**
     * If s is empty, the toast still shows, but the repeat takes the scene branch and calls
     * showToast with the last stored scene.
     */
    public void showTips(String s) {
        mTips = s;
        showSystemToast(App.getInstance().getContext(), mTips);
        if (mHandler != null) {
            // This repeat uses a fixed 5-second wait, not show_second. It replaces a pending one.
            hideToast();
            mHandler.postDelayed(mRunnable, 5000);
        }
    }

    public void hideToast() {
        // Only pending runs are cancelled. mTips and mScene are kept; a later showToast clears
        // mTips and repeats its own scene.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * 系统toast
     *
     * @param context
     * @param text
     */
    private void showSystemToast(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        toast.setText(text);
        toast.show();
    }

    /**
     * 系统toast
     *
     * @param text
     */
    public void showSysToast(String text) {
        showSysToast(App.getInstance().getContext(), text);
    }

    /**
     * Shows once for LENGTH_SHORT and, unlike showTips, posts no repeat.
     */
    public void showSysToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showWindowToast(Activity home, int setScene) {
        Logger.d(TAG, "showWindowToast-->setScene:" + setScene);
        // Returns early for a missing or finishing activity, a missing config, a setScene other
        // than the two window styles, or an empty text.
        if (home == null || home.isFinishing()) {
            return;
        }
        TipsWindow tipsWindow = AdvPluginChannel.getInstance().getTips();
        if (tipsWindow == null) {
            return;
        }
        // 1: the permission tip, 2: the task tip; each shows after its own delay in seconds.
        String text = null;
        String delayed = null;
        if (setScene == RewardVideoActivity.WINDOW_STYLE_APP) {
            text = tipsWindow.getToast_window_permission();
            delayed = tipsWindow.getToast_window_permission_delayed();
        } else if (setScene == RewardVideoActivity.WINDOW_STYLE_TASK) {
            text = tipsWindow.getToast_window_task();
            delayed = tipsWindow.getToast_window_task_delayed();
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final String tips = text;
        // Posted as its own runnable, so hideToast does not cancel it. For example, a delay of "3"
        // adds the view 3000 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity can start finishing during the delay, so this is checked again
                // before touching its window.
                if (home.isFinishing()) {
                    return;
                }
                ViewGroup decorView = (ViewGroup) home.getWindow().getDecorView();
                TextView tipsView = new TextView(home);
                // removeWindowToast finds the view by this id. Two calls add two views, but
                // findViewById returns only one, so a single removal leaves the other in place.
                tipsView.setId(R.id.reward_tips);
                tipsView.setText(tips);
                tipsView.setTextColor(Color.WHITE);
                tipsView.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
                tipsView.setPadding(24, 24, 24, 24);
                // Full width, as tall as its text, and pinned to the top of the decor view.
                decorView.addView(tipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            }
        }, AdvUtils.getInstance().parseInt(delayed) * 1000L);
    }

    public void removeWindowToast(Activity activity) {
        // A window tip still pending in the Handler is not affected by this call and will be added
        // later.
        if (activity != null && !activity.isFinishing()) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View tipsView = decorView.findViewById(R.id.reward_tips);
            if (tipsView != null) {
                decorView.removeView(tipsView);
            }
        }
    }

}
