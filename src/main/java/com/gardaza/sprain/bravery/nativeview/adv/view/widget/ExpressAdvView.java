/*
 * Hosts one TopOn (AnyThink SDK) native stream ad or banner ad inside an inflated container and
 * passes its lifecycle on to an AdvPlayerListener. Callers set the listener, source, type, post id
 * and optional width and height, then call loadAd, which picks the stream or banner loader. Both
 * loaders hand the shared adStreamListener to AdTopManager. On success, that listener replaces any
 * earlier ad, sizes the container to the requested width with wrapped height, reports the measured
 * height once after layout, and calls onSuccess. Errors and closes empty the container and set its
 * height to 0, and onDestroy releases whichever ad object is held.
 */
package com.gardaza.sprain.bravery.nativeview.adv.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.gardaza.sprain.bravery.R;
import com.gardaza.sprain.bravery.nativeview.adv.AdvPluginChannel;
import com.gardaza.sprain.bravery.nativeview.adv.constants.AdConstance;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvPlayerListener;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvStreamListener;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdTopManager;
import com.gardaza.sprain.bravery.nativeview.adv.utils.AdvUtils;
import com.gardaza.sprain.bravery.nativeview.adv.utils.Logger;

//信息流广告
public class ExpressAdvView extends FrameLayout {
    private static final String TAG = "ExpressAdvView";

    /**
     * Looked up from the inflated layout only in loadAd, so callbacks that check it for null
     * before the first load report an error or do nothing.
     */
    private FrameLayout mAdContainer;

    /**
     * May stay null; every forward to it is guarded, so events are dropped silently when no
     * listener is set.
     */
    private AdvPlayerListener mListener;
    /**
     * All three must be non-empty or loadAd returns without requesting anything; adPost is also
     * the third argument of the onError reports raised in this class.
     */
    private String adSource, adType, adPost;
    /**
     * Sizes in dp, where a value <= 0 means unset. At load time the width falls back to the screen
     * width, and the banner height falls back to a 600:90 ratio of the width.
     */
    private float adWidth, adHeight;
    /**
     * At most one native ad and one banner are held; a new success destroys the previous instance
     * of the same kind before replacing it.
     */
    private NativeAd mNativeAd;
    private ATBannerView mATBannerView;

    //普通广告监听
    private AdvStreamListener adStreamListener = new AdvStreamListener() {
        @Override
        public void onSuccessExpressAd(ATNative atNative) {
            NativeAd nativeAd = atNative.getNativeAd();
            Logger.d(TAG,"onSuccessExpressAd-->ATNative:"+atNative+",nativeAd:"+ nativeAd);
            // A null container means loadAd never ran, so an error with code 0 and adPost is
            // reported instead of rendering.
            if(mAdContainer == null || atNative==null || nativeAd==null) {
                if(mListener != null) mListener.onError(0,"native is avil", adPost);
                return;
            }
            // The previous native ad is released first, so a reload does not leave the old ad's
            // resources behind.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            Logger.d(TAG,"onSuccessExpressAd-->mNativeAd:"+ mNativeAd);
            // Handles the ad's close button the same way as onClose: it empties the container,
            // sets its height to 0 and calls listener onClose with null.
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    Logger.d(TAG,"onAdCloseButtonClick-->");
                    if(mAdContainer != null){
                        mAdContainer.removeAllViews();
                        ViewGroup.LayoutParams new_params = mAdContainer.getLayoutParams();
                        new_params.height = 0;
                    }
                    if (mListener != null) {
                        mListener.onClose(null);
                    }
                }
            });
            // These callbacks only log; nothing here is forwarded to mListener.
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Logger.d(TAG,"onAdImpressed-->width:"+view.getWidth()+",height:"+view.getHeight());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Logger.d(TAG,"onAdClicked-->");
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    Logger.d(TAG,"onAdVideoStart-->");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    Logger.d(TAG,"onAdVideoEnd-->");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    Logger.d(TAG,"onAdVideoProgress-->");
                }
            });

            // Switches the ad to manual impression tracking before its view is built and rendered.
            mNativeAd.manualImpressionTrack();

            ATNativeAdView adView = new ATNativeAdView(mAdContainer.getContext()) ;

            // Clearing first keeps exactly one ad view in the container.
            mAdContainer.removeAllViews();
            mAdContainer.addView(adView);

            // Width is adWidth in dp converted to pixels; height wraps so the rendered ad decides
            // it.
            ViewGroup.LayoutParams params = mAdContainer.getLayoutParams();
            params.width = AdvUtils.getInstance().dpToPxInt(adWidth);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // One-shot listener: it removes itself on the first layout pass, so onViewHeight fires
            // once per load instead of on every later relayout.
            mAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(mAdContainer != null) {
                        int height = mAdContainer.getMeasuredHeight();
                        Logger.d(TAG, "onAdImpressed-->height:" + height);
                        mAdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (mListener != null) {
                            mListener.onViewHeight(height);
                        }
                    }
                }
            });

            // renderAdView must run before prepare, because prepare uses the click view that the
            // render created while filling adView.
            NativeExpressRender render = new NativeExpressRender(getContext());

            mNativeAd.renderAdView(adView, render);
            mNativeAd.prepare(adView, render.getClickView(), null);

            // onSuccess fires right away, before onViewHeight, which arrives only after the next
            // layout pass.
            if (mListener != null) {
                mListener.onSuccess();
            }
        }

        @Override
        public void onSuccessExpressAd(ATBannerView iATBannerView) {
            Logger.d(TAG,"onSuccessExpressAd-->ATBannerView");
            if(mAdContainer == null || iATBannerView==null) {
                if(mListener != null) mListener.onError(0,"ViewGroup is avil", adPost);
                return;
            }
            if (mATBannerView != null) {
                mATBannerView.destroy();
            }
            mATBannerView = iATBannerView;
            // Failures, clicks, shows and closes go on to mListener; load and auto-refresh events
            // are only logged.
            mATBannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    Logger.d(TAG,"onSuccessExpressAd-->onBannerLoaded");
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    Logger.d(TAG,"onSuccessExpressAd-->onBannerFailed,code:"+adError.getCode()+",message:"+adError.getDesc());
                    if (mListener != null) {
                        // The SDK's error code goes through AdvUtils.parseInt to become the int
                        // code the listener takes.
                        mListener.onError(AdvUtils.getInstance().parseInt(adError.getCode()),adError.getDesc(), adPost);
                    }
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                    Logger.d(TAG,"onSuccessExpressAd-->onBannerClicked");
                    if (mListener != null) {
                        mListener.onClick();
                    }
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    Logger.d(TAG,"onSuccessExpressAd-->onBannerShow");
                    if (mListener != null) {
                        // Show events pass the fixed cache scene on both the banner and stream
                        // paths.
                        mListener.onShow(AdConstance.VIDEO_SCENE_CACHE);
                    }
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    Logger.d(TAG,"onSuccessExpressAd-->onBannerClose");
                    if(mAdContainer != null){
                        mAdContainer.removeAllViews();
                        ViewGroup.LayoutParams new_params = mAdContainer.getLayoutParams();
                        new_params.height = 0;
                    }
                    if (mListener != null) {
                        mListener.onClose(null);
                    }
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    Logger.d(TAG,"onSuccessExpressAd-->onBannerAutoRefreshed");
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    Logger.d(TAG,"onSuccessExpressAd-->onBannerAutoRefreshFail");
                }
            });
            // Same sizing as the native path; the layout listener is registered before the banner
            // is added, so the first layout after adding it measures the banner.
            mAdContainer.removeAllViews();
            ViewGroup.LayoutParams params = mAdContainer.getLayoutParams();
            params.width = AdvUtils.getInstance().dpToPxInt(adWidth);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            mAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(mAdContainer != null) {
                        int height = mAdContainer.getMeasuredHeight();
                        Logger.d(TAG, "ATBannerView-->height-->" + height);
                        mAdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (mListener != null) {
                            mListener.onViewHeight(height);
                        }
                    }
                }
            });
            // onSuccess is sent as soon as the banner is attached, without waiting for
            // onBannerLoaded.
            mAdContainer.addView(mATBannerView);
            if (mListener != null) {
                mListener.onSuccess();
            }
        }

        @Override
        public void onError(int code, String message, String adInfo) {
            Logger.d(TAG,"onError-->code:"+code+",message:"+message+",adInfo:"+adInfo);
            if(mAdContainer != null){
                mAdContainer.removeAllViews();
                ViewGroup.LayoutParams new_params = mAdContainer.getLayoutParams();
                new_params.height = 0;
            }
            if (mListener != null) {
                mListener.onError(code,message, adInfo);
            }
        }

        @Override
        public void onShow() {
            if (mListener != null) {
                mListener.onShow(AdConstance.VIDEO_SCENE_CACHE);
            }
        }

        @Override
        public void onClick() {
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onClose() {
            Logger.d(TAG,"onClose-->");
            if(mAdContainer != null){
                mAdContainer.removeAllViews();
                ViewGroup.LayoutParams new_params = mAdContainer.getLayoutParams();
                new_params.height = 0;
            }
            if (mListener != null) {
                mListener.onClose(null);
            }
        }

    };


    public ExpressAdvView(Context context) {
        this(context, null);
    }

    public ExpressAdvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates the layout; ad_container is looked up later, in loadAd.
     */
    public ExpressAdvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_expressadv_layout, this);

    }

    public void setAdvListener(AdvPlayerListener listener) {
        this.mListener = listener;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void setAdWidth(float adWidth){
        this.adWidth = adWidth;
    }

    public void setAdHeight(float adHeight){
        this.adHeight = adHeight;
    }

    /**
     * Returns silently when source, type or post is empty, and only logs for an unknown type or
     * source. For example, adWidth 0 becomes the screen width in dp before either loader runs.
     */
    public void loadAd() {
        Logger.d(TAG,"loadAd-->adSource:"+adSource+",adType:"+adType+",adPost:"+adPost+",adWidth:"+adWidth);
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPost)) {
            return;
        }
        if(adWidth <= 0){
            adWidth = AdvUtils.getInstance().getScreenWidthDP();
            Logger.d(TAG,"loadAd-->adWidth:"+adWidth);
        }
        // Looked up here rather than in the constructor; every callback depends on this
        // assignment.
        mAdContainer = findViewById(R.id.ad_container);
        // adSource TopOn is the only supported platform
        if (AdConstance.AD_TYPE_STREAM.equals(adType)) {
            if(AdConstance.AD_SOURCE_TO.equals(adSource)){
                loadTOStream();
            }else{
                Logger.d(TAG,"loadAd-->未知的信息流广告平台");
            }
        } else if(AdConstance.AD_TYPE_BANNER.equals(adType)) {
            if(AdConstance.AD_SOURCE_TO.equals(adSource)){
                loadTOBanner();
            }else{
                Logger.d(TAG,"loadAd-->未知的banner广告平台");
            }
        }else{
            Logger.d(TAG, "loadAd-->未知的广告类型");
        }
    }

    //banner广告
    private void loadTOBanner() {
        // An unset height follows the 600:90 ratio, for example adWidth 360 gives 360 * 90 / 600 =
        // 54.
        if(adHeight <= 0){
            adHeight =  adWidth * 90 / 600;
        }
        Logger.d(TAG,"loadTOBanner-->adSource:"+adSource+",adType:"+adType+",adPost:"+adPost+",adWidth:"+adWidth+",adHeight:"+adHeight);
        AdTopManager.getInstance().loadAdvBanner(AdvPluginChannel.getInstance().getActivity(), adPost,adWidth,adHeight,adStreamListener);
    }


    //信息流广告
    private void loadTOStream() {
        // Repeats loadAd's fallback; adHeight is not used on this path, and only the width goes
        // into the request.
        if(adWidth <= 0){
            adWidth = AdvUtils.getInstance().getScreenWidthDP();
        }
        Logger.d(TAG,"loadTOStream-->adSource:"+adSource+",adType:"+adType+",adPost:"+adPost+",adWidth:"+adWidth+",adHeight:"+adHeight);
        // Requests an ad at the width adWidth (tolerateheight 1 is not used by the load); the
        // height is left to the rendered ad.
        AdTopManager.getInstance().loadAdvStream(AdvPluginChannel.getInstance().getActivity(), adPost, 1, adWidth, adStreamListener);
    }



    //销毁广告资源
    public  void onDestroy(){
        // Releases both ad kinds and nulls the fields, so a later success does not destroy them a
        // second time. The container is emptied and its height zeroed, but the container reference
        // is kept.
        Logger.d(TAG,"onDestroy-->");
        if(mNativeAd != null){
            mNativeAd.destory();
        }
        if(mATBannerView != null){
            mATBannerView.destroy();
        }
        mNativeAd = null;
        mATBannerView = null;
        if(mAdContainer != null){
            mAdContainer.removeAllViews();
            ViewGroup.LayoutParams new_params = mAdContainer.getLayoutParams();
            new_params.height = 0;
        }
    }


}
