/*
 * Loads and plays a rewarded video for the placement in the intent's "id" extra, with a loading
 * view while it waits and a close button on failure. The activity registers for app-wide activity
 * lifecycle callbacks so it can capture the ad SDK's own full-screen activity and attach a tip
 * window to it. AdTopManager delivers load results and playback events to onRewardVideoListener.
 * The listener updates success, isClick and mEcpm and forwards each event to AdvPlayerManager.
 * finish unregisters the callbacks, clears the showing flag, resets AdTopManager's reward state,
 * posts a PostStatus or null on AdvPlayerManager's subject and then completes it.
 */
package com.gardaza.sprain.bravery.nativeview.adv.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.gardaza.sprain.bravery.R;
import com.gardaza.sprain.bravery.nativeview.adv.AdvPluginChannel;
import com.gardaza.sprain.bravery.nativeview.adv.constants.AdConstance;
import com.gardaza.sprain.bravery.nativeview.adv.entity.PostStatus;
import com.gardaza.sprain.bravery.nativeview.adv.entity.TipsWindow;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvRewardListener;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdTopManager;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdvPlayerManager;
import com.gardaza.sprain.bravery.nativeview.adv.manager.TipsUtils;
import com.gardaza.sprain.bravery.nativeview.adv.utils.Logger;
import com.gardaza.sprain.bravery.nativeview.adv.view.widget.LoadingView;
import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;

/**
 * 激励视频
 */
public class RewardVideoActivity extends Activity implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "AdGMManager";
    public static final int WINDOW_STYLE_APP = 1;
    public static final int WINDOW_STYLE_TASK = 2;
    private LoadingView mLoadingView;
    private String mCurrentAdCode;
    private TextView mTvClose;
    /**
     * Set by show, reward, click or close; once true, later errors are ignored and finish posts a
     * PostStatus instead of null.
     */
    private boolean success = false;
    private boolean isClick = false;
    private boolean isError = false;
    private String mScene;
    private String mEcpm;
    /**
     * Fallback ad source, used by finish when AdvPlayerManager reports none.
     */
    private String ad_source = AdConstance.AD_SOURCE_TO;
    //提示信息
    private String mTips;
    //窗口提示
    private int mWindowScene;
    //广告SDK的Activity
    private Activity mAdActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reward_video);
        mLoadingView = findViewById(R.id.loading_view);
        mTvClose = findViewById(R.id.tv_close);
        mTvClose.setText("关闭");
        AdvPlayerManager.getInstance().setShowing(true);
        // Paired with the unregister call in finish, so the callbacks are only active while this
        // screen is open.
        this.getApplication().registerActivityLifecycleCallbacks(this);
        init(getIntent());
    }


    /**
     * A relaunch with a new intent reloads using the new extras. The flags isError, isClick and
     * success are reset in readyPlay.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent intent) {
        mScene = intent.getStringExtra("scene");
        mCurrentAdCode = intent.getStringExtra("id");
        mTips = intent.getStringExtra("tips");
        // The default of 0 turns the window tip off, because isShowWindow requires a value above
        // 0.
        mWindowScene = intent.getIntExtra("window_scene", 0);
        readyPlay();
    }

    /**
     * 播放视频
     */
    private void readyPlay() {
        Logger.d(TAG, "readyPlay-->mCurrentAdCode:" + mCurrentAdCode);
        // With no placement nothing is loaded; error shows the message and a close button instead.
        if (TextUtils.isEmpty(mCurrentAdCode)) {
            error("adPost is avail " + mCurrentAdCode);
            return;
        }
        // Resetting before each load keeps a previous run's success from suppressing this run's
        // onError.
        isError = false;
        isClick = false;
        success = false;
        playTORewardVideo(mCurrentAdCode);
    }

    /**
     * Receives every event from AdTopManager for the current load; its methods run against this
     * activity's fields.
     */
    private AdvRewardListener onRewardVideoListener = new AdvRewardListener() {
        @Override
        public void onSuccess(ATRewardVideoAd ad) {
            // Shows the ad only if the screen is still open and the ad reports ready; otherwise
            // this is treated as an error, which leaves the close button for the user.
            if (!RewardVideoActivity.this.isFinishing() && ad != null && ad.isAdReady()) {
                ad.show(RewardVideoActivity.this);
                AdvPlayerManager.getInstance().onSuccess();
            } else {
                error("activity finish");
            }
        }


        @Override
        public void onError(int code, String message, String adInfo) {
            Logger.d(TAG, "onError-->code:" + code + ",message:" + message + ",adInfo:" + adInfo + ",success:" + success);
            // After any success signal, a late error would otherwise replace a played ad with the
            // failure screen.
            if (success) {
                return;
            }
            isError = true;
            error("code:" + code + ",message:" + message + ",adInfo:" + adInfo);
        }

        @Override
        public void onShow() {
            // Delegates with a null ecpm; onRewardVerify can later fill it from AdTopManager.
            onShow(null);
        }

        @Override
        public void onShow(String ecpm) {
            Logger.d(TAG, "onShow-->ecpm:" + ecpm);
            mEcpm = ecpm;
            success = true;
            // Example: window_scene 2, an SDK activity still open and a tips config whose window
            // switch is "1" gives the window on the ad activity. Otherwise the custom tips text is
            // shown if given, else the toast for the scene.
            if (isShowWindow()) {
                Logger.d(TAG, "onShow-->window");
                TipsUtils.getInstance().showWindowToast(mAdActivity, mWindowScene);
            } else {
                Logger.d(TAG, "onShow-->toast");
                if (!TextUtils.isEmpty(mTips)) {
                    TipsUtils.getInstance().showTips(mTips);
                } else {
                    TipsUtils.getInstance().showToast(mScene);
                }
            }
            AdvPlayerManager.getInstance().onShow(mScene);
        }

        @Override
        public void onRewardVerify() {
            success = true;
            // Keeps an ecpm from onShow and only fetches AdTopManager's value when none arrived.
            if (TextUtils.isEmpty(mEcpm)) {
                mEcpm = AdTopManager.getInstance().getEcpm();
            }
            Logger.d(TAG, "onRewardVerify-->ecpm:" + mEcpm);
            AdvPlayerManager.getInstance().onRewardVerify();
        }

        @Override
        public void onClose() {
            Logger.d(TAG, "onClose-->:");
            // Closing also counts as success, so finish posts a PostStatus even if no show event
            // came.
            success = true;
            TipsUtils.getInstance().hideToast();
            TipsUtils.getInstance().removeWindowToast(mAdActivity);
            finish();
        }

        @Override
        public void onClick() {
            Logger.d(TAG, "onClick-->:");
            isClick = true;
            success = true;
            AdvPlayerManager.getInstance().onClick();
        }
    };


    /**
     * 开始加载并展示广告
     */
    private void playTORewardVideo(String ad_code) {
        Logger.d(TAG, "playTORewardVideo-->ad_code:" + ad_code + ",mScene:" + mScene);
        // The loading view replaces the close button until the load either shows or fails.
        loading("马上就好,请稍等...");
        AdTopManager.getInstance().loadAdvRewardVideo(ad_code, mScene, onRewardVideoListener);
    }

    /**
     * 是否显示窗口
     */
    private boolean isShowWindow() {
        TipsWindow tipsWindow = AdvPluginChannel.getInstance().getTips();
        Logger.d(TAG, "adPopup:" + (tipsWindow != null ? tipsWindow.toString() : ""));
        // All five conditions must hold; a destroyed or missing SDK activity falls back to the
        // toast path.
        if (mWindowScene > 0 && mAdActivity != null && !mAdActivity.isFinishing() && tipsWindow != null && "1".equals(tipsWindow.getOffon_window())) {
            return true;
        }
        return false;
    }

    public void loading(String msg) {
        if (mLoadingView != null) {
            mLoadingView.showRequest(msg);
        }
        if (mTvClose != null) {
            mTvClose.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reports the failure and removes any tip, but does not finish; the screen stays open until
     * the user taps the close button set up below.
     */
    public void error(String errorMsg) {
        AdvPlayerManager.getInstance().onError(0, errorMsg, mCurrentAdCode);

        //隐藏
        TipsUtils.getInstance().hideToast();
        TipsUtils.getInstance().removeWindowToast(mAdActivity);

        if (mLoadingView != null) {
            mLoadingView.showResult(errorMsg);
        }
        if (mTvClose != null) {
            mTvClose.setVisibility(View.VISIBLE);
            mTvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Unlike the splash screen, back reaches the default onBackPressed, which finishes the
            // activity and so runs the posting in finish.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        Logger.d(TAG, "finish-->");
        // Runs once for every way out (close event, close button, back), so the unregister, reset
        // and single posted result happen at one point.
        super.finish();
        this.getApplication().unregisterActivityLifecycleCallbacks(this);
        AdvPlayerManager.getInstance().setShowing(false);
        AdTopManager.getInstance().onResetReward();
        if (success) {
            PostStatus postStatus = new PostStatus();
            String source = AdvPlayerManager.getInstance().getAdSource();
            postStatus.setPostid(mCurrentAdCode);
            // Prefers the source recorded by AdvPlayerManager and uses the local default only when
            // that is empty.
            postStatus.setAd_source(TextUtils.isEmpty(source) ? ad_source : source);
            postStatus.setIs_click(isClick ? "1" : "0");
            postStatus.setEcpm(mEcpm);
            AdvPlayerManager.getInstance().getSubject().onNext(postStatus);
        } else {
            AdvPlayerManager.getInstance().getSubject().onNext(null);
        }
        AdvPlayerManager.getInstance().getSubject().onCompleted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy-->");
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Only these three ad-SDK activity types are captured; any other activity leaves
        // mAdActivity unchanged.
        if (activity instanceof BaseProxyActivity) {
            mAdActivity = activity;
        } else if (activity instanceof ADActivity) {
            mAdActivity = activity;
        } else if (activity instanceof GenerateProxyActivity) {
            mAdActivity = activity;
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }
}
