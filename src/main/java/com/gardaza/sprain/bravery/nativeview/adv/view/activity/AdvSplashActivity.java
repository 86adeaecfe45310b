/*
 * Shows a full-screen splash ad, either one that AdTopManager already holds or one it loads for
 * the placement in the intent's "id" extra. AdTopManager reports back through the
 * AdvSplashListener methods: onSuccess puts the ad into the container, while timeout, error and
 * close all end in finish. finish clears AdvPlayerManager's showing flag and publishes the result
 * on its subject, then completes the subject. That result is a PostStatus with the placement and
 * click flag if an ad was handed over for display, otherwise null. The back key is swallowed, so
 * the screen ends only through the ad callbacks.
 */
package com.gardaza.sprain.bravery.nativeview.adv.view.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.splashad.api.ATSplashAd;
import com.gardaza.sprain.bravery.R;
import com.gardaza.sprain.bravery.nativeview.adv.constants.AdConstance;
import com.gardaza.sprain.bravery.nativeview.adv.entity.PostStatus;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvSplashListener;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdTopManager;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdvPlayerManager;
import com.gardaza.sprain.bravery.nativeview.adv.utils.Logger;

/**
 * 开屏广告
 */
public class AdvSplashActivity extends AppCompatActivity implements AdvSplashListener {
    private static final String TAG = "AdvSplashActivity";
    private FrameLayout mAdContainer;
    /**
     * Becomes true only when an ad is handed to show; finish uses it to choose between posting a
     * PostStatus and posting null.
     */
    private boolean success = false;
    /**
     * Set only on the load path; when a held ad is reused it stays null, so that PostStatus
     * carries a null post id.
     */
    private String mCurrentAdCode;
    /**
     * Reported as "1" or "0" in the PostStatus that finish posts.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_screen);
        // On API 19 and 20 this leaves a translucent status bar; on 21 and up the next block
        // clears that flag again and instead draws content behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Marked before any ad is ready so AdvPlayerManager sees a splash in progress; finish
        // clears it.
        AdvPlayerManager.getInstance().setShowing(true);
        mAdContainer = findViewById(R.id.ad_container);
        ATSplashAd topOnOpenScreenAd = AdTopManager.getInstance().getSplash();
        if (topOnOpenScreenAd != null) {
            Logger.d(TAG, "onCreate-topon不为空");
            // Registers this activity for the held ad's later callbacks, since it did not start
            // the load itself.
            AdTopManager.getInstance().setScreenAdvListener(this);
            onSuccess(topOnOpenScreenAd);
        } else {
            Logger.d(TAG, "onCreate-拉取新广告");
            mCurrentAdCode = getIntent().getStringExtra("id");
            String scene = getIntent().getStringExtra("scene");
            // A missing or empty scene falls back to the cache scene.
            if (TextUtils.isEmpty(scene)) {
                scene = AdConstance.VIDEO_SCENE_CACHE;
            }
            // Passes this activity as the listener, so the result arrives in onSuccess, onError or
            // onTimeOut.
            AdTopManager.getInstance().loadAdvOpenScreen(mCurrentAdCode, scene, this);
        }
    }

    //设置透明全屏
    public void setTranslucentStatus(boolean on) {
        // Flips only the translucent-status bit and keeps every other window flag as it was.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onSuccess(ATSplashAd topOnOpenScreenAd) {
        // A callback that arrives after the screen has started closing does nothing.
        if (isFinishing()) {
            return;
        }
        // Without a container or an ad the screen closes with success still false, so finish posts
        // null.
        if (mAdContainer == null || topOnOpenScreenAd == null) {
            onClose();
            return;
        }
        success = true;
        // Clears the container first so the ad is the only content in it.
        mAdContainer.removeAllViews();
        topOnOpenScreenAd.show(this, mAdContainer);
        AdvPlayerManager.getInstance().onSuccess();
    }

    @Override
    public void onTimeOut() {
        Logger.d(TAG, "onTimeOut-->");
        // Reports the timeout under the current placement; finish then posts null unless an ad was
        // already shown.
        AdvPlayerManager.getInstance().onError(0, "TimeOut", mCurrentAdCode);
        finish();
    }

    @Override
    public void onError(int code, String message, String adInfo) {
        Logger.d(TAG, "onError-->code:"+code+",message:"+message);
        AdvPlayerManager.getInstance().onError(0, message, mCurrentAdCode);
        finish();
    }

    @Override
    public void onShow() {
        Logger.d(TAG, "onShow-->");
        AdvPlayerManager.getInstance().onShow(AdConstance.VIDEO_SCENE_CACHE);
    }

    @Override
    public void onClick() {
        isClick = true;
        Logger.d(TAG, "onClick-->");
        AdvPlayerManager.getInstance().onClick();
    }

    @Override
    public void onClose() {
        Logger.d(TAG, "onClose-->");
        finish();
    }

    /**
     * Empty on purpose: together with onKeyDown, the back key cannot dismiss the splash.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed here; repeated events fall through to the default
        // key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the screen closes with no exit animation.
        overridePendingTransition(0, 0);
        AdvPlayerManager.getInstance().setShowing(false);
        // Example: an ad shown and tapped posts PostStatus(postid=code, is_click="1"); a failed
        // load posts null.
        if (success) {
            PostStatus postStatus = new PostStatus();
            postStatus.setPostid(mCurrentAdCode);
            postStatus.setIs_click(isClick ? "1" : "0");
            AdvPlayerManager.getInstance().getSubject().onNext(postStatus);
        } else {
            AdvPlayerManager.getInstance().getSubject().onNext(null);
        }
        // Completes the subject right after the single result, which tells subscribers the splash
        // flow has ended.
        AdvPlayerManager.getInstance().getSubject().onCompleted();
    }
}
