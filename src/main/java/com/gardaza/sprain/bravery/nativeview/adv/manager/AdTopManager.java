/*
 * Wraps the ad SDK behind one process-wide singleton that initializes the SDK and loads splash,
 * rewarded video, interstitial, banner and native stream ads, passing SDK callbacks on to the
 * app's own listener interfaces. Splash, reward and interstitial each keep one cached ad object
 * and one current listener in fields of the singleton. A load call stores the listener first, then
 * either reports the cached ad through onSuccess or creates a new SDK object. That object's
 * anonymous callback reads the fields only when it fires, so a listener swapped in later receives
 * the remaining events. Reset methods and close or failure callbacks clear these fields so the
 * next load starts anew. Banner and stream loads instead build a fresh inner helper per call that
 * holds its own view and listener.
 */
package com.gardaza.sprain.bravery.nativeview.adv.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.gardaza.sprain.bravery.App;
import com.gardaza.sprain.bravery.nativeview.adv.constants.AdConstance;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvBaseListener;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvInsertListener;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvRewardListener;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvSplashListener;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvStreamListener;
import com.gardaza.sprain.bravery.nativeview.adv.utils.AdvUtils;
import com.gardaza.sprain.bravery.nativeview.adv.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础广告管理类
 */
public final class AdTopManager {

    public static final String TAG = "AdTopManager";

    /**
     * Volatile is needed for the double-checked locking below, so another thread never sees a
     * reference to a partly constructed instance.
     */
    private volatile static AdTopManager mInstance;
    /**
     * Becomes true only inside the SDK success callback, so a failed init leaves it false and a
     * later init may retry; calls made before that callback arrives also pass the guard.
     */
    private boolean isInit = false;

    /**
     * The first unsynchronized check keeps later calls cheap; the second check, under the class
     * lock, makes sure two threads racing on the first call create only one instance.
     */
    public static AdTopManager getInstance() {
        if (mInstance == null) {
            synchronized (AdTopManager.class) {
                if (mInstance == null) {
                    mInstance = new AdTopManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化SDK
     *
     * @param appKey 开发者平台注册的appId
     * @param appSecrecy 开发者平台注册的appSecrecy
     */
    public void init(String appKey, String appSecrecy) {
        // Each shorter overload fills in a default (null channel, debug true, the application
        // context) and passes the call on until it reaches the six-argument version.
        init(appKey, appSecrecy, null);
    }

    /**
     * 初始化SDK
     *
     * @param appKey 开发者平台注册的appId
     * @param appSecrecy 开发者平台注册的appSecrecy
     * @param listener 监听器
     */
    public void init(String appKey, String appSecrecy, AdvBaseListener listener) {
        init(appKey, appSecrecy, null, listener);
    }

    /**
     * 初始化SDK
     *
     * @param appKey 开发者平台注册的appId
     * @param appSecrecy 开发者平台注册的appSecrecy
     * @param channel 开发者平台注册的channel
     * @param listener 监听器
     */
    public void init(String appKey, String appSecrecy, String channel, AdvBaseListener listener) {
        // Debug defaults to true on this path.
        init(appKey, appSecrecy, channel, true, listener);
    }

    /**
     * 初始化SDK
     *
     * @param appKey 开发者平台注册的appId
     * @param appSecrecy 开发者平台注册的appSecrecy
     * @param channel 开发者平台注册的channel
     * @param debug 是否开启调试
     * @param listener 监听器
     */
    public void init(String appKey, String appSecrecy, String channel, boolean debug, AdvBaseListener listener) {
        // The context comes from the App singleton, so this overload needs App to be set up
        // already.
        init(App.getInstance().getContext(), appKey, appSecrecy, channel, debug, listener);
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     * @param appKey 开发者平台注册的appId
     * @param appSecrecy 开发者平台注册的appSecrecy
     * @param channel 开发者平台注册的channel
     * @param debug 是否开启调试
     * @param listener  监听器
     */
    public void init(final Context context, String appKey, String appSecrecy, final String channel, final boolean debug, final AdvBaseListener listener) {
        // The secret is masked in the log, while the key, channel and other arguments are printed
        // as given.
        Logger.d(TAG, "init-->context:" + context + ",appKey:" + appKey + ",appSecrecy:***" + ",channel:" + channel + ",debug:" + debug + ",listener:" + listener);
        // A repeated call after a successful init only reports code 0 to the listener and never
        // reaches the SDK again.
        if (isInit) {
            if (listener != null) {
                listener.onError(0, "sdk repeat init", null);
            }
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either missing value stops the init
        // before the SDK is called.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecrecy)) {
            if (listener != null) {
                listener.onError(0, "appKey or appSecrecy is avail", null);
            }
            return;
        }
        // The result arrives later through this callback; success is reported to the caller as
        // listener.onShow and failure as onError with code 0 and the SDK message.
        ATSDK.init(context, appKey, appSecrecy, new ATSDKInitListener() {
            @Override
            public void onSuccess() {
                // The channel is applied only when non-empty, so a null channel leaves the SDK
                // default in place.
                if (!TextUtils.isEmpty(channel)) {
                    ATSDK.setChannel(channel);
                }
                // The one debug flag controls both the ad logo and network logging.
                ATSDK.setAdLogoVisible(debug);
                ATSDK.setNetworkLogDebug(debug);

                // The flag is set after configuration but before the listener runs, so an init
                // call made from inside onShow already gets the repeat-init error.
                isInit = true;

                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onFail(String failMsg) {
                if (listener != null) {
                    listener.onError(0, failMsg, null);
                }
            }
        });
    }

    /**
     * Turns an SDK error into the int code the listeners expect: a null error gives 0, otherwise
     * the SDK code is converted by AdvUtils.parseInt.
     */
    private int parseInt(AdError error) {
        if (error == null) {
            return 0;
        }
        return AdvUtils.getInstance().parseInt(error.getCode());
    }

    /**
     * Cached splash ad. It is assigned when a load starts, not when it finishes, and cleared on
     * timeout, error, dismiss or onResetSplash.
     */
    private ATSplashAd mAdSdkSplash;
    private AdvSplashListener mSplashListener;

    /**
     * 广告回调类赋值
     *
     * @param screenAdListener 广告回调对象
     */
    public void setScreenAdvListener(AdvSplashListener screenAdListener) {
        // Replaces the listener that pending splash callbacks read, so events from then on go to
        // the new one.
        this.mSplashListener = screenAdListener;
    }

    /**
     * 获取广告缓存对象
     *
     * @return 开屏广告对象
     */
    public ATSplashAd getSplash() {
        // Returns null when no splash load is running or cached.
        return mAdSdkSplash;
    }

    /**
     * 重置缓存信息
     */
    public void onResetSplash() {
        // Only drops the references; the SDK object is not stopped, and its later callbacks find a
        // null listener and are dropped.
        mAdSdkSplash = null;
        mSplashListener = null;
    }

    /**
     * 获取开屏广告
     *
     * @param adSdkId  广告位ID
     * @param listener 广告回调对象
     */
    public void loadAdvOpenScreen(String adSdkId, AdvSplashListener listener) {
        // Uses AdConstance.VIDEO_SCENE_CACHE as the scene ID.
        loadAdvOpenScreen(adSdkId, AdConstance.VIDEO_SCENE_CACHE, listener);
    }

    /**
     * 获取开屏广告
     *
     * @param adSdkId  广告位ID
     * @param atSceneid 场景ID
     * @param listener 广告回调对象
     */
    public void loadAdvOpenScreen(final String adSdkId, String atSceneid, AdvSplashListener listener) {
        // The scene ID is only written to the log; it is not passed to the SDK.
        Logger.d(TAG, "loadAdvOpenScreen-->postid:" + adSdkId + ",scene:" + atSceneid);
        if (TextUtils.isEmpty(adSdkId)) {
            if (listener != null) {
                // The tag is "8_6_" plus the ID; Java string concatenation turns a null ID into
                // "8_6_null".
                listener.onError(0, "postid is empty", "8_6_" + adSdkId);
            }
            return;
        }
        // The listener is stored before the cache check, so it receives both a cache hit and the
        // later events of a pending load.
        mSplashListener = listener;
        // While this field is set, including while an earlier load is still pending, the call
        // reports onSuccess at once and starts no new request.
        if (mAdSdkSplash != null) {
            Logger.d(TAG, "loadAdvOpenScreen-->缓存广告不为空");
            if (mSplashListener != null) {
                mSplashListener.onSuccess(mAdSdkSplash);
            }
            return;
        }
        // The field is assigned before loadAd, so callbacks that pass mAdSdkSplash to the listener
        // see this object.
        mAdSdkSplash = new ATSplashAd(App.getInstance().getContext(), adSdkId, new ATSplashAdListener() {

            @Override
            public void onAdLoaded(boolean b) {
                Logger.d(TAG, "loadAdvOpenScreen-->onAdLoaded-->");
                if (mSplashListener != null) {
                    mSplashListener.onSuccess(mAdSdkSplash);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                Logger.d(TAG, "loadAdvOpenScreen-->onTimeout");
                if (mSplashListener != null) {
                    mSplashListener.onTimeOut();
                }
                // The listener is notified first and then both fields are cleared, so the next
                // load builds a new ad.
                onResetSplash();
            }

            @Override
            public void onNoAdError(AdError adError) {
                Logger.d(TAG, "loadAdvOpenScreen-->onError,code:" + adError.getCode() + ",message:" + adError.getDesc());
                // Reset before notifying, so a caller that retries inside onError starts a fresh
                // load and keeps its listener.
                AdvSplashListener listener = mSplashListener;
                onResetSplash();
                if (listener != null) {
                    listener.onError(parseInt(adError), adError.getDesc(), "8_6_" + adSdkId);
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                Logger.d(TAG, "loadAdvOpenScreen-->onAdShow");
                if (mSplashListener != null) {
                    mSplashListener.onShow();
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                Logger.d(TAG, "loadAdvOpenScreen-->onAdClicked");
                if (mSplashListener != null) {
                    mSplashListener.onClick();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
                Logger.d(TAG, "loadAdvOpenScreen-->onAdSkip");
                if (mSplashListener != null) {
                    mSplashListener.onClose();
                }
                // A dismissed splash ad is not reused: both fields are cleared after onClose, so
                // the next load requests a new one.
                onResetSplash();
            }
        }, null);

        // The size hints go into the local extras under "key_width" and "key_height" before
        // loadAd, so they are set for this request.
        Map<String, Object> localParams = new HashMap<String, Object>();
        localParams.put("key_width", AdvUtils.getInstance().getScreenWidth());
        localParams.put("key_height", AdvUtils.getInstance().getScreenHeight());
        mAdSdkSplash.setLocalExtra(localParams);
        mAdSdkSplash.loadAd();
    }

    /**
     * Cached rewarded ad and its current listener. The ad is assigned when a load starts, and
     * callbacks read both fields only when they fire.
     */
    private ATRewardVideoAd mAtRewardVideoAd;
    private AdvRewardListener mRewardVideoListener;

    /**
     * 广告回调类赋值
     *
     * @param rewardVideoAdListener 广告回调对象
     */
    public void setRewardAdvListener(AdvRewardListener rewardVideoAdListener) {
        // Replaces the listener that callbacks of the current rewarded ad report to.
        mRewardVideoListener = rewardVideoAdListener;
    }

    /**
     * 重置缓存信息
     */
    public void onResetReward() {
        // Drops the references without stopping the SDK object; its later callbacks find a null
        // listener and are dropped.
        mAtRewardVideoAd = null;
        mRewardVideoListener = null;
    }

    /**
     * 显示广告
     *
     * @param activity              Activity上下文
     * @param rewardVideoAdListener 广告回调对象
     */
    public void showRewardVideo(Activity activity, AdvRewardListener rewardVideoAdListener) {
        // This check runs before the listener is stored, so a finishing activity leaves the
        // previously registered listener in place.
        if (activity == null || activity.isFinishing()) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onError(0, "activity is destroy", "8_4");
            }
            return;
        }
        // The listener is replaced even when the argument is null, which silences the remaining
        // callbacks of the current ad.
        mRewardVideoListener = rewardVideoAdListener;
        if (mAtRewardVideoAd != null) {
            // Showing runs asynchronously; play start, reward, click and close come back through
            // the listener installed in loadAdvRewardVideo.
            mAtRewardVideoAd.show(activity);
        } else {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(0, "reward ad not exist", "8_4");
            }
        }
    }

    /**
     * 激励视频广告获取广告对象
     *
     * @param adSdkId  广告位ID
     * @param listener 广告回调对象
     */
    public void loadAdvRewardVideo(String adSdkId, AdvRewardListener listener) {
        // Uses AdConstance.VIDEO_SCENE_CACHE as the scene ID.
        loadAdvRewardVideo(adSdkId, AdConstance.VIDEO_SCENE_CACHE, listener);
    }

    /**
     * 激励视频广告获取广告对象
     *
     * @param adSdkId  广告位ID
     * @param atSceneid 场景ID
     * @param listener 广告回调对象
     */
    public void loadAdvRewardVideo(final String adSdkId, String atSceneid, AdvRewardListener listener) {
        // The scene ID is only logged and never reaches the SDK.
        Logger.d(TAG, "loadAdvRewardVideo-->postid:" + adSdkId + ",scene:" + atSceneid);
        if (TextUtils.isEmpty(adSdkId)) {
            if (listener != null) {
                listener.onError(0, "postid is empty", "8_4_" + adSdkId);
            }
            return;
        }
        mRewardVideoListener = listener;
        // Unlike splash and interstitial, the cache counts only when isAdReady is true; an object
        // that is still loading or already used is replaced by a new request.
        if (mAtRewardVideoAd != null && mAtRewardVideoAd.isAdReady()) {
            Logger.d(TAG, "loadAdvRewardVideo-->缓存广告不为空");
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onSuccess(mAtRewardVideoAd);
            }
            return;
        }

        // The field is assigned before setAdListener and load, so the listener methods that pass
        // mAtRewardVideoAd report this object.
        mAtRewardVideoAd = new ATRewardVideoAd(App.getInstance().getContext(), adSdkId);
        mAtRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.d(TAG, "loadAdvRewardVideo-->onRewardedVideoAdLoaded");
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onSuccess(mAtRewardVideoAd);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                Logger.d(TAG, "loadAdvRewardVideo-->onRewardedVideoAdFailed,code:" + errorCode.getCode() + ",message:" + errorCode.getDesc());
                // Reset before notifying, so a caller that retries inside onError starts a fresh
                // load instead of seeing the failed object, and keeps its listener. No further
                // callbacks of this load reach the caller after the error.
                AdvRewardListener listener = mRewardVideoListener;
                onResetReward();
                if (listener != null) {
                    listener.onError(parseInt(errorCode), errorCode.getDesc(), "8_4_" + adSdkId);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Logger.d(TAG, "loadAdvRewardVideo-->onRewardedVideoAdPlayStart");
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onShow();
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                // The end of playback is only logged; the listener interface gets no call for it.
                Logger.d(TAG, "loadAdvRewardVideo-->onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                Logger.d(TAG, "loadAdvRewardVideo-->onRewardedVideoAdPlayFailed,code:" + errorCode.getCode() + ",message:" + errorCode.getDesc());
                // The ad is cleared before the listener is told, but the listener itself is
                // dropped only afterwards, by onResetReward.
                mAtRewardVideoAd = null;
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onError(parseInt(errorCode), errorCode.getDesc(), "8_4_" + adSdkId);
                }
                onResetReward();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Logger.d(TAG, "loadAdvRewardVideo-->onRewardedVideoAdClosed");
                // The ad is cleared before onClose and the listener after it, so each rewarded ad
                // is shown at most once and a new load is needed.
                mAtRewardVideoAd = null;
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onClose();
                }
                mRewardVideoListener = null;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                // The log calls toString on the info object, so this callback expects it to be
                // non-null.
                Logger.d(TAG, "loadAdvRewardVideo-->onRewardedVideoAdPlayClicked,atAdInfo:" + entity.toString());
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onClick();
                }
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Logger.d(TAG, "loadAdvRewardVideo-->onReward");
                if (mRewardVideoListener != null) {
                    // The SDK reward event is passed on to the caller as onRewardVerify.
                    mRewardVideoListener.onRewardVerify();
                }
            }

        });
        // Loading starts only after the listener is attached, so no early result can be missed.
        mAtRewardVideoAd.load();
    }

    /**
     * Cached interstitial ad and its current listener; the ad is assigned when a load starts and
     * is cleared on load failure, close, video error or reset.
     */
    private ATInterstitial mInterstitialAD;
    private AdvInsertListener mInsertListener;

    /**
     * 重置缓存信息
     */
    public void onResetInsert() {
        // Drops both references; the SDK object is not stopped.
        mInsertListener = null;
        mInterstitialAD = null;
    }

    /**
     * 判断插屏是否有广告
     *
     * @return 是否有广告
     */
    public boolean hasInsertAd() {
        // Returns true while a load is still pending as well, because the field is set when the
        // load starts and not when it finishes.
        return mInterstitialAD != null;
    }

    /**
     * 显示插屏广告
     */
    public void showInsertAd(Activity mActivity) {
        // Passing null keeps whatever listener the last load registered.
        showInsertAd(mActivity, null);
    }

    /**
     * 显示插屏广告
     */
    public void showInsertAd(Activity mActivity, AdvInsertListener advInsertListener) {
        // Unlike showRewardVideo, a null argument does not overwrite the stored listener.
        if (advInsertListener != null) {
            this.mInsertListener = advInsertListener;
        }
        // This check runs after the listener is stored, so the error still reaches the listener
        // from the last load when the caller passed null.
        if (mActivity == null || mActivity.isFinishing()) {
            if (this.mInsertListener != null) {
                this.mInsertListener.onError(0, "activity is destroy", "8_2");
            }
            return;
        }
        if (mInterstitialAD == null) {
            if (this.mInsertListener != null) {
                this.mInsertListener.onError(0, "insert ad not exist", "8_2");
            }
            return;
        }
        // Any Throwable from show is caught and reported with code 0 and its message, and then
        // both the ad and the listener are cleared.
        try {
            mInterstitialAD.show(mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
            if (this.mInsertListener != null) {
                this.mInsertListener.onError(0, e.getMessage(), "8_2");
            }
            onResetInsert();
        }
    }

    /**
     * 插屏广告获取广告对象
     *
     * @param adSdkId  广告位ID
     * @param listener 广告回调对象
     */
    public void loadAdvInsert(String adSdkId, AdvInsertListener listener) {
        // Uses AdConstance.VIDEO_SCENE_CACHE as the scene ID.
        loadAdvInsert(adSdkId, AdConstance.VIDEO_SCENE_CACHE, listener);
    }

    /**
     * 插屏广告获取广告对象
     *
     * @param adSdkId  广告位ID
     * @param atSceneid 场景ID
     * @param listener 广告回调对象
     */
    public void loadAdvInsert(String adSdkId, String atSceneid, AdvInsertListener listener) {
        // Uses the application context from the App singleton.
        this.loadAdvInsert(App.getInstance().getContext(), adSdkId, atSceneid, listener);
    }

    /**
     * 插屏广告获取广告对象
     *
     * @param context  上下文
     * @param adSdkId  广告位ID
     * @param atSceneid 场景ID
     * @param listener 广告回调对象
     */
    public void loadAdvInsert(Context context, final String adSdkId, String atSceneid, AdvInsertListener listener) {
        Logger.d(TAG, "loadAdvInsert-->postid:" + adSdkId + ",scene:" + atSceneid);
        if (TextUtils.isEmpty(adSdkId)) {
            if (listener != null) {
                listener.onError(0, "postid is empty", "8_2_" + adSdkId);
            }
            return;
        }
        // The null-context check is needed only for callers of this overload; the shorter ones
        // always pass the App context.
        if (context == null) {
            if (listener != null) {
                listener.onError(0, "context is null", "8_2_" + adSdkId);
            }
            return;
        }
        this.mInsertListener = listener;
        // The cache is used without checking readiness, so a call made while a load is pending
        // gets onSuccess at once with the pending object.
        if (mInterstitialAD != null) {
            Logger.d(TAG, "loadAdvInsert-->缓存广告不为空");
            if (mInsertListener != null) {
                mInsertListener.onSuccess(mInterstitialAD);
            }
            return;
        }
        // The field is assigned before load, so callbacks that report mInterstitialAD refer to
        // this object.
        mInterstitialAD = new ATInterstitial(context, adSdkId);
        mInterstitialAD.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Logger.d(TAG, "loadAdvInsert-->onInterstitialAdLoaded");
                if (mInsertListener != null) {
                    mInsertListener.onSuccess(mInterstitialAD);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Logger.d(TAG, "loadAdvInsert-->onInterstitialAdLoadFail,code:" + adError.getCode() + ",message:" + adError.getDesc());
                // Only the ad is cleared, before the listener call, so a retry inside onError
                // loads anew. The listener stays registered until onResetInsert.
                mInterstitialAD = null;
                if (mInsertListener != null) {
                    mInsertListener.onError(parseInt(adError), adError.getDesc(), "8_2_" + adSdkId);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                Logger.d(TAG, "loadAdvInsert-->onInterstitialAdClicked");
                if (mInsertListener != null) {
                    mInsertListener.onClick();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                Logger.d(TAG, "loadAdvInsert-->onInterstitialAdShow");
                if (mInsertListener != null) {
                    mInsertListener.onShow();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                Logger.d(TAG, "loadAdvInsert-->onInterstitialAdClose");
                if (mInsertListener != null) {
                    mInsertListener.onClose();
                }
                // After close only the ad is cleared; the listener stays registered until the next
                // load or onResetInsert.
                mInterstitialAD = null;
            }

            // Video start and end are only logged; the listener gets no call for them.
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                Logger.d(TAG, "loadAdvInsert-->onInterstitialAdVideoStart");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                Logger.d(TAG, "loadAdvInsert-->onInterstitialAdVideoEnd");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Logger.d(TAG, "loadAdvInsert-->onInterstitialAdVideoError,code:" + adError.getCode() + ",message:" + adError.getDesc());
                // The listener is notified before the ad is cleared, so during onError hasInsertAd
                // still returns true.
                if (mInsertListener != null) {
                    mInsertListener.onError(parseInt(adError), adError.getDesc(), "8_2_" + adSdkId);
                }
                mInterstitialAD = null;
            }

        });
        mInterstitialAD.load();
    }

    /**
     * 横幅广告获取广告对象
     *
     * @param context  上下文
     * @param adSdkId  广告位ID
     * @param adWidth  广告宽
     * @param adHeight 广告高
     * @param listener 广告回调对象
     */
    public void loadAdvBanner(Context context, final String adSdkId, float adWidth, float adHeight, AdvStreamListener listener) {
        // Only the placement ID is checked here; the context is passed on as given.
        Logger.d(TAG, "loadAdvBanner-->postid:" + adSdkId + ",adWidth:" + adWidth + ",adHeight:" + adHeight);
        if (TextUtils.isEmpty(adSdkId)) {
            if (listener != null) {
                listener.onError(0, "postid is empty", "8_3_" + adSdkId);
            }
            return;
        }
        // Each call creates its own AdBanner, so banners loaded in parallel keep separate views
        // and listeners, and the singleton holds no reference to them.
        new AdBanner().loadAdvBanner(context, adSdkId, adWidth, adHeight, listener);
    }

    /**
     * 信息流获取广告对象
     *
     * @param activity 上下文
     * @param adSdkId  广告位ID
     * @param adWidth  广告宽度
     * @param listener 广告回调对象
     */
    public void loadAdvStream(Activity activity, final String adSdkId, int tolerateheight, float adWidth, AdvStreamListener listener) {
        // tolerateheight is not logged and is passed on unchanged.
        Logger.d(TAG, "loadAdvStream-->postid:" + adSdkId + ",adWidth:" + adWidth);
        if (TextUtils.isEmpty(adSdkId)) {
            if (listener != null) {
                listener.onError(0, "postid is empty", "8_1_" + adSdkId);
            }
            return;
        }
        // A finishing activity is rejected before any SDK object is created.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onError(0, "activity is destroy", "8_1_" + adSdkId);
            }
            return;
        }
        // Each call gets its own AdStream, so stream loads share no state with each other or with
        // the singleton's fields.
        new AdStream().loadAdvStream(activity, adSdkId, tolerateheight, adWidth, listener);
    }

    /**
     * Returns the constant "0"; it reads no value from any loaded ad.
     */
    public String getEcpm() {
        return "0";
    }

    /**
     * A non-static inner class, so its callbacks can use the outer parseInt and TAG.
     */
    private class AdBanner {

        private ATBannerView mBannerView;
        private AdvStreamListener mStreamListener;

        /**
         * Stores the listener and view in this helper, then configures the view and starts the
         * load; the callbacks read both fields only when they fire.
         */
        public void loadAdvBanner(Context context, final String adSdkId, float adWidth, float adHeight, AdvStreamListener listener) {
            this.mStreamListener = listener;
            // 广告容器
            mBannerView = new ATBannerView(context);
            mBannerView.setPlacementId(adSdkId);

            Map<String, Object> localParam = new HashMap<>();
            // Sizes are given in dp and converted to pixels with dpToPxInt for the SDK extras.
            localParam.put("key_width", AdvUtils.getInstance().dpToPxInt(adWidth));
            localParam.put("key_height", AdvUtils.getInstance().dpToPxInt(adHeight));
            mBannerView.setLocalExtra(localParam);
            // The width is always converted, while the height falls back to WRAP_CONTENT when it
            // is not positive: adHeight 0 gives WRAP_CONTENT, and adHeight 50 gives dpToPxInt(50).
            // The extras still receive dpToPxInt(0) for a height of 0.
            ViewGroup.LayoutParams param = new FrameLayout.LayoutParams(AdvUtils.getInstance().dpToPxInt(adWidth), adHeight > 0 ? AdvUtils.getInstance().dpToPxInt(adHeight) : ViewGroup.LayoutParams.WRAP_CONTENT);
            mBannerView.setLayoutParams(param);

            mBannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    Logger.d(TAG, "AdBanner-loadAdvBanner-onBannerLoaded-->");
                    if (mStreamListener != null) {
                        // The banner view itself is handed to onSuccessExpressAd, already carrying
                        // the layout params set above.
                        mStreamListener.onSuccessExpressAd(mBannerView);
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    Logger.d(TAG, "AdBanner-loadAdvBanner-onBannerFailed-->code:" + adError.getCode() + ",message:" + adError.getDesc());
                    if (mStreamListener != null) {
                        mStreamListener.onError(parseInt(adError), adError.getDesc(), "8_3_" + adSdkId);
                    }
                    // The view is cleared after the listener is told; this helper has no retry.
                    mBannerView = null;
                }

                // Clicks, shows and auto-refresh events are only logged; the listener is not
                // called for them.
                @Override
                public void onBannerClicked(ATAdInfo entity) {
                    Logger.d(TAG, "AdBanner-loadAdvBanner-onBannerClicked-->");
                }

                @Override
                public void onBannerShow(ATAdInfo entity) {
                    Logger.d(TAG, "AdBanner-loadAdvBanner-onBannerShow-->");
                }

                @Override
                public void onBannerClose(ATAdInfo entity) {
                    Logger.d(TAG, "AdBanner-loadAdvBanner-onBannerClose-->");
                    if (mStreamListener != null) {
                        mStreamListener.onClose();
                    }
                    mBannerView = null;
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo entity) {
                    Logger.d(TAG, "AdBanner-loadAdvBanner-onBannerAutoRefreshed-->");
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    Logger.d(TAG, "AdBanner-loadAdvBanner-onBannerAutoRefreshFail-->");
                }
            });
            mBannerView.loadAd();
        }
    }

    /**
     * Per-call helper for native stream ads; like AdBanner, it keeps its own request object and
     * listener.
     */
    private class AdStream {
        private ATNative mNativeExpressAD;
        private AdvStreamListener mStreamListener;

        /**
         * tolerateheight is accepted but not read anywhere in this method.
         */
        public void loadAdvStream(Activity activity, final String adSdkId, int tolerateheight, float adWidth, AdvStreamListener listener) {
            mStreamListener = listener;
            // The request is built with the activity as context, and its callback reports only
            // load success or failure.
            mNativeExpressAD = new ATNative(activity, adSdkId, new ATNativeNetworkListener() {

                @Override
                public void onNativeAdLoaded() {
                    Logger.d(TAG, "AdStream-loadAdvStream-onNativeAdLoaded-->");
                    if (mStreamListener != null) {
                        // Success passes the ATNative request object itself to the listener, not a
                        // view.
                        mStreamListener.onSuccessExpressAd(mNativeExpressAD);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Logger.d(TAG, "AdStream-loadAdvStream-onNativeAdLoadFail-->code:" + adError.getCode() + ",message:" + adError.getDesc());
                    // The field is cleared before onError is called.
                    mNativeExpressAD = null;
                    if (mStreamListener != null) {
                        mStreamListener.onError(parseInt(adError), adError.getDesc(), "8_1_" + adSdkId);
                    }
                }
            });

            Map<String, Object> localParam = new HashMap<>();
            Logger.d(TAG, "AdStream-loadAdvStream-->widget:" + AdvUtils.getInstance().dpToPxInt(adWidth));
            // The width is converted from dp to pixels the same way as for banners.
            localParam.put("key_width", AdvUtils.getInstance().dpToPxInt(adWidth));//width of the ad
            localParam.put("key_height", 0);//set 0,auto height
            mNativeExpressAD.setLocalExtra(localParam);
            // The request starts only after the local extras are set, so the width and height
            // hints apply to it.
            mNativeExpressAD.makeAdRequest();//call the function to request ad
        }
    }

}
