/*
 * Bridges Flutter's Dart side to the native ad layer on Android. register stores the host
 * Activity, installs platform-view factories for the feed and banner views, and listens on
 * METHOD_CHANNEL. onMethodCall then routes each Dart request to SDK init, to preloading through
 * AdTopManager, or to showing through one short-lived plugin object per ad type. Each plugin opens
 * its own named MethodChannel and reports that ad's events back as JSON strings, while
 * reportAdvEvent sends "adLog" records over METHOD_CHANNEL. The Activity, the main channel and the
 * TipsWindow are static and shared by every caller, so register must run before any show, cache or
 * report can reach Flutter.
 */
package com.gardaza.sprain.bravery.nativeview.adv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.interstitial.api.ATInterstitial;
import com.gardaza.sprain.bravery.App;
import com.gardaza.sprain.bravery.nativeview.adv.constants.AdConstance;
import com.gardaza.sprain.bravery.nativeview.adv.entity.ChannelData;
import com.gardaza.sprain.bravery.nativeview.adv.entity.PostStatus;
import com.gardaza.sprain.bravery.nativeview.adv.entity.TipsWindow;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvInsertListener;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvPlayerListener;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdTopManager;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdvPlayerManager;
import com.gardaza.sprain.bravery.nativeview.adv.utils.AdvUtils;
import com.gardaza.sprain.bravery.nativeview.adv.utils.Logger;
import com.gardaza.sprain.bravery.nativeview.adv.view.widget.ExpressAdvView;
import com.gardaza.sprain.bravery.nativeview.adv.view.widget.NativePlatView;
import com.google.gson.Gson;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/*
 * 描述：与flutter通讯交互的类
 */
public class AdvPluginChannel implements MethodChannel.MethodCallHandler {
    private final static String TAG = "AdGMManager";
    public final static String STREAM_CHANNEL = "topon.native.view"; //原生视图-广告
    public final static String METHOD_CHANNEL = "topon.method"; //utils-Flutter回调
    public final static String BANNER_CHANNEL = "topon.banner.view"; //原生视图-横幅广告

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AdvPluginChannel mInstance = null;
    /**
     * Null until register runs; read by getActivity, contextAvailability and InsertPlugin when it
     * shows an interstitial.
     */
    private static Activity mFlutterActivity;
    /**
     * Null until register, so both outer invokeMethod overloads send nothing before then. Inside
     * the inner classes this name is hidden by BaseMethodChannel's String field of the same name.
     */
    private static MethodChannel mMethodChannel;
    /**
     * Bound to the looper of the thread that first called getInstance; runOnUiThread posts onto
     * that looper.
     */
    private Handler mHandler;
    /**
     * Last TipsWindow parsed from an "initAdpop" call; stays null until one parses, and getTips
     * hands it out.
     */
    private static TipsWindow mTipsWindow;

    public static AdvPluginChannel getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (AdvPluginChannel.class) {
                if (mInstance == null) {
                    mInstance = new AdvPluginChannel();
                }
            }
        }
        return mInstance;
    }

    private AdvPluginChannel() {
        mHandler = new Handler(Looper.myLooper());
    }

    private void runOnUiThread(Runnable runnable) {
        // Posting means the runnable runs on a later turn of the captured looper, never inline,
        // even when the caller is already on that thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper());
        }
        mHandler.post(runnable);
    }

    /**
     * 插件入口
     */
    public void register(Activity activity, FlutterEngine flutterEngine) {
        // Stored in a static field, so a second register call replaces it; cacheAdv and
        // InsertPlugin read it to load and show interstitials.
        mFlutterActivity = activity;
        // Each factory is registered once per view type. The stream type serves the native feed
        // view and the banner type serves the banner view, with no shared state between them.
        new ExpressFactory().register(flutterEngine, AdConstance.AD_TYPE_STREAM, STREAM_CHANNEL);
        new ExpressFactory().register(flutterEngine, AdConstance.AD_TYPE_BANNER, BANNER_CHANNEL);
        // Built on the engine's messenger; setting this object as handler routes every Dart call
        // on METHOD_CHANNEL into onMethodCall. A second register replaces the static channel.
        mMethodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL);
        mMethodChannel.setMethodCallHandler(this);
    }

    /**
     * Matches call.method against fixed names, and unmatched names do nothing. Each branch only
     * starts work and the reply is sent at the end regardless, so the reply tells Dart nothing
     * about load or show results; those arrive later as didX calls on the per-type channels.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger.d(TAG, "onMethodCall:call-->method:" + call.method + ",arguments:" + call.arguments + ",currentTimeMillis:" + currentTimeMillis);
        if ("initSDK".equals(call.method)) {    // 初始化
            // Init runs only when a "key" argument is present; "sec", "appName" and "appChannel"
            // may be null and are passed on as they are.
            if (call.argument("key") != null) {
                new PluginInit().init(call.argument("key"), call.argument("sec"),
                        call.argument("appName"), call.argument("appChannel"));
            }
        } else if ("showSplash".equals(call.method)) {        // 显示开屏广告
            // Splash and interstitial take no window scene, so the four-argument overload passes
            // null for it and for tips.
            showAdv(AdConstance.AD_TYPE_SPLASH, call.argument("id"), call.argument("scene"), null);

        } else if ("showModel".equals(call.method)) {            // 显示插屏广告
            showAdv(AdConstance.AD_TYPE_INSERT, call.argument("id"), call.argument("scene"), null);

        } else if ("showVideo".equals(call.method)) {    // 显示激励视频
            // Only this branch forwards "tips"; a reward video requested through the generic
            // "show" branch gets null tips.
            showAdv(AdConstance.AD_TYPE_REWARD_VIDEO, call.argument("id"), call.argument("scene"),
                    call.argument("window_scene"), call.argument("tips"));

        } else if ("cache".equals(call.method)) {    // 预加载广告
            // "type" must equal one of the AdConstance type strings; any other value is only
            // logged.
            cacheAdv(call.argument("type"), call.argument("id"));

        } else if ("show".equals(call.method)) {    // 显示广告
            showAdv(call.argument("type"), call.argument("id"),
                    call.argument("scene"), call.argument("window_scene"));

        } else if ("initAdpop".equals(call.method)) {            // 广告弹出框配置信息
            // Expects the whole argument to be a JSON string. A non-String argument makes the cast
            // throw, and a parse error throws before the assignment, so in both cases the catch
            // keeps the earlier mTipsWindow.
            if (call.arguments != null) {
                try {
                    String tips = call.arguments();
                    mTipsWindow = new Gson().fromJson(tips, TipsWindow.class);
                    Logger.d(TAG, "onMethodCall-->mTipsWindow:" + mTipsWindow.toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Answers true whenever a result object is given, whatever the method name, including
        // unknown ones, and before any ad has loaded.
        if (result != null) {
            result.success(true);
        }
    }

    /**
     * 调用flutter方法的方法
     */
    public void invokeMethod(String method, Object params) {
        // Before register the channel is null and the event is dropped without error. This call
        // runs on the caller's thread, unlike BaseMethodChannel.invokeMethod, which posts to the
        // handler.
        if (mMethodChannel != null) {
            mMethodChannel.invokeMethod(method, params);
        }
    }

    /**
     * 调用flutter方法的方法
     */
    public void invokeMethod(String method, Object params, MethodChannel.Result result) {
        // Same null guard; the Result receives Dart's answer to the call.
        if (mMethodChannel != null) {
            mMethodChannel.invokeMethod(method, params, result);
        }
    }

    /**
     * 预加载广告
     */
    private void cacheAdv(String adType, String adPost) {
        // Preloads with a null scene and a null listener, so nothing in this file forwards the
        // load outcome to Flutter.
        Logger.d(TAG, "cacheAdv-->adType:" + adType + ",adPost:" + adPost);
        // Both the type and the id must be non-empty; otherwise nothing is loaded and only the
        // line above is logged.
        if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(adPost)) {
            if (AdConstance.AD_TYPE_SPLASH.equals(adType)) {//缓存开屏广告
                Logger.d(TAG, "cacheAdv-->缓存开屏广告:");
                AdTopManager.getInstance().loadAdvOpenScreen(adPost, null, null);
            } else if (AdConstance.AD_TYPE_INSERT.equals(adType)) {//缓存插屏广告
                Logger.d(TAG, "cacheAdv-->缓存插屏广告:");
                // Only the interstitial load is given the Activity, which is null if register has
                // not run.
                AdTopManager.getInstance().loadAdvInsert(getActivity(), adPost, null, null);
            } else if (AdConstance.AD_TYPE_REWARD_VIDEO.equals(adType)) {//缓存激励视频广告
                Logger.d(TAG, "cacheAdv-->缓存激励视频广告:");
                AdTopManager.getInstance().loadAdvRewardVideo(adPost, null, null);
            } else {
                Logger.d(TAG, "cacheAdv-->未知的广告类型或不受支持的广告类型:");
            }
        }
    }

    /**
     * 显示广告
     */
    private void showAdv(String adType, String adPost, String scene, String window_scene) {
        // Forwards with null tips.
        showAdv(adType, adPost, scene, window_scene, null);
    }

    /**
     * 显示广告
     */
    private void showAdv(String adType, String adPost, String scene, String window_scene, String tips) {
        Logger.d(TAG, "showAdv-->adType:" + adType + ",adPost:" + adPost + ",scene:" + scene
                + ",window_scene:" + window_scene + ",tips:" + tips);
        // A non-empty type and id are both required, otherwise the request ends silently. Each
        // show builds a fresh plugin object, which opens its channel in its constructor.
        if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(adPost)) {
            if (AdConstance.AD_TYPE_SPLASH.equals(adType)) {//显示开屏广告
                Logger.d(TAG, "showAdv-->显示开屏广告:");
                new ScreenPlugin().show(adPost, scene);

            } else if (AdConstance.AD_TYPE_REWARD_VIDEO.equals(adType)) {//显示激励视频广告
                Logger.d(TAG, "showAdv-->显示激励视频广告:");
                new RewardPlugin().show(adPost, scene, window_scene, tips);

            } else if (AdConstance.AD_TYPE_INSERT.equals(adType)) {//显示插屏广告
                Logger.d(TAG, "showAdv-->显示插屏广告:");
                new InsertPlugin().show(adPost, scene);

            } else {
                Logger.d(TAG, "showAdv-->未知的广告类型或不受支持的广告类型:");
            }
        }
    }


    /**
     * 上下文是否可用
     */
    private boolean contextAvailability() {
        // True only when register has set an Activity and it is not finishing; InsertPlugin checks
        // it before showing.
        return mFlutterActivity != null && !mFlutterActivity.isFinishing();
    }

    /**
     * 广告弹出框配置信息
     */
    public TipsWindow getTips() {
        // May be null until "initAdpop" has parsed a config.
        return mTipsWindow;
    }

    public Activity getActivity() {
        return mFlutterActivity;
    }

    /**
     * 内部类-加载固定样式信息流广告
     */
    private class ExpressFactory extends PlatformViewFactory {
        /**
         * Captured by register; stays null if register returned early, and is then passed as null
         * to every NativePlatView.
         */
        private BinaryMessenger mMessenger;
        /**
         * Given to every view this factory creates, so one factory instance serves one ad type.
         */
        private String adType;

        public ExpressFactory() {
            // The constructor register uses; adType stays null until register sets it.
            super(new StandardMessageCodec());
        }

        public ExpressFactory(String adType) {
            // Uses the shared codec instance and fixes the type up front instead of in register.
            super(StandardMessageCodec.INSTANCE);
            this.adType = adType;
            Logger.d(TAG, "ExpressFactory-->adType:" + adType);
        }

        /**
         * Flutter calls this once per platform view id of this factory's view type. Creation
         * arguments pass through only when they are a Map; any other value, or none, gives null
         * params. Example: args {"id":"x"} become a one-entry params map.
         */
        @Override
        public PlatformView create(Context context, int viewId, Object args) {
            Logger.d(TAG, "ExpressFactory-create-->viewId:" + viewId + ",args:" + args + ",adType:" + adType);
            Map<String, Object> params = null;
            if (args != null && args instanceof Map) {
                params = (Map<String, Object>) args;
            }
            return new NativePlatView(new ExpressAdvView(context), mMessenger, viewId, params, adType);
        }

        public void register(FlutterEngine flutterEngine, String adType, String channelKey) {
            // The ad type is stored even when the key is already taken and the method returns; a
            // null engine returns before it is stored. channelKey becomes the view type name that
            // Dart uses to request these views.
            Logger.d(TAG, "ExpressFactory-register-->adType:" + adType + ",channel:" + channelKey);
            if (flutterEngine == null) {
                return;
            }
            this.adType = adType;

            // A shim registry is built over the engine only to ask whether a plugin already uses
            // this key; if one does, nothing is registered and mMessenger stays null.
            ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
            if (shimPluginRegistry.hasPlugin(channelKey)) {
                Logger.d(TAG, "ExpressFactory-register-->存在已注册KEY");
                return;
            }
            Logger.d(TAG, "ExpressFactory-register-->注册KEY:" + channelKey);
            mMessenger = flutterEngine.getDartExecutor().getBinaryMessenger();
            // From here Flutter calls create for each platform view whose view type equals
            // channelKey.
            flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory(channelKey, this);
        }
    }


    /**
     * 内部类-开屏广告
     */
    private class ScreenPlugin extends BaseMethodChannel {
        public ScreenPlugin() {
            // Opens the "topon.splash.view" channel; every event below goes out on it through
            // BaseMethodChannel.invokeMethod, not on METHOD_CHANNEL.
            super("topon.splash.view");
        }

        public void show(String adPost, String scene) {
            Logger.d(TAG, "ScreenPlugin:show-->adPost:" + adPost + ",scene:" + scene);
            // Kept on this instance so every callback tags its event with the id it was shown for.
            mAdPost = adPost;
            // startScreen takes the listener and returns a PostStatus stream that is subscribed to
            // below; the listener turns each player event into a didX call carrying the id.
            AdvPlayerManager.getInstance().startScreen(adPost, scene, new AdvPlayerListener() {
                @Override
                public void onSuccess() {
                    Logger.d(TAG, "ScreenPlugin:onSuccess-->");
                    invokeMethod("didSuccess", "{\"id\":\"" + mAdPost + "\"}");
                }

                @Override
                public void onRewardVerify() {
                    Logger.d(TAG, "ScreenPlugin:onRewardVerify-->");
                    invokeMethod("didRewardVerify", "{\"id\":\"" + mAdPost + "\"}");
                }

                @Override
                public void onError(int errorCode, String message, String adInfo) {
                    Logger.d(TAG, "ScreenPlugin:onError-->code:" + errorCode + ",message:" + message + ",adInfo:" + adInfo);
                    // The message goes through JSONObject.quote, which adds the quotes and escapes
                    // it, while the id is inserted as it is. Example: id p1 and message no "fill"
                    // give {"id":"p1","message":"no \"fill\""}.
                    invokeMethod("didError", "{\"id\":\"" + mAdPost + "\",\"message\":" + JSONObject.quote(message) + "}");
                }

                @Override
                public void onShow(String shownScene) {
                    Logger.d(TAG, "ScreenPlugin:onShow-->scene:" + shownScene);
                    // The scene reported by the player, not the one requested, is sent back.
                    // Example: {"id":"p1","scene":"home"}.
                    invokeMethod("didShow", "{\"id\":\"" + mAdPost + "\",\"scene\":\"" + shownScene + "\"}");
                }

                @Override
                public void onClick() {
                    Logger.d(TAG, "ScreenPlugin:onClick-->");
                    invokeMethod("didClick", "{\"id\":\"" + mAdPost + "\"}");
                }

                @Override
                public void onClose(String ecpm) {
                    Logger.d(TAG, "ScreenPlugin:onClose-->");
                    // The ecpm given here is not forwarded for splash ads.
                    invokeMethod("didClose", "{\"id\":\"" + mAdPost + "\"}");
                }

                @Override
                public void onViewHeight(int viewHeight) {
                    // The height is only logged; Flutter is not told.
                    Logger.d(TAG, "ScreenPlugin:onViewHeight-->measuredHeight:" + viewHeight);
                }
            }).subscribe(new Action1<PostStatus>() {
                @Override
                public void call(PostStatus data) {
                    // When the stream emits, the manager's status listener is cleared first and
                    // then didClose is sent, so this path and onClose above can each send
                    // didClose.
                    Logger.d(TAG, "ScreenPlugin:onClose-->");
                    AdvPlayerManager.getInstance().setStatusListener(null);
                    invokeMethod("didClose", "{\"id\":\"" + mAdPost + "\"}");
                }
            });
        }
    }


    /**
     * 内部类-插屏广告
     */
    private class InsertPlugin extends BaseMethodChannel {
        public InsertPlugin() {
            // Interstitial events go out on the "topon.method.model" channel.
            super("topon.method.model");
        }

        public void show(String adPost, String scene) {
            Logger.d(TAG, "InsertPlugin:show-->adPost:" + adPost + ",scene:" + scene);
            mAdPost = adPost;
            // The current Activity and the scene are both handed to the manager for the load.
            AdTopManager.getInstance().loadAdvInsert(getActivity(), adPost, scene, new AdvInsertListener() {
                @Override
                public void onSuccess(ATInterstitial interstitial) {
                    // The ad is shown on the stored Activity only if it is still usable and the
                    // SDK returned an ad; didSuccess follows the show call, and didShow comes
                    // later from onShow. Otherwise Flutter gets didError with a fixed message and
                    // nothing is shown.
                    if (contextAvailability() && interstitial != null) {
                        interstitial.show(mFlutterActivity);
                        invokeMethod("didSuccess", "{\"id\":\"" + mAdPost + "\"}");
                    } else {
                        invokeMethod("didError", "{\"id\":\"" + mAdPost + "\",\"message\":\"activity is finish or ad not exist!\"}");
                    }
                }

                @Override
                public void onError(int errorCode, String message, String adInfo) {
                    Logger.d(TAG, "InsertPlugin:onError-->code:" + errorCode + ",message:" + message + ",adInfo:" + adInfo);
                    // Same quoting as the splash error: only the message is escaped.
                    invokeMethod("didError", "{\"id\":\"" + mAdPost + "\",\"message\":" + JSONObject.quote(message) + "}");
                }


                @Override
                public void onShow() {
                    Logger.d(TAG, "InsertPlugin:onShow-->");
                    // Unlike the splash and reward events, didShow here carries no scene.
                    invokeMethod("didShow", "{\"id\":\"" + mAdPost + "\"}");
                }

                @Override
                public void onClick() {
                    Logger.d(TAG, "InsertPlugin:onClick-->");
                    invokeMethod("didClick", "{\"id\":\"" + mAdPost + "\"}");
                }

                @Override
                public void onClose() {
                    Logger.d(TAG, "InsertPlugin:onClose-->");
                    invokeMethod("didClose", "{\"id\":\"" + mAdPost + "\"}");
                }
            });
        }
    }

    /**
     * 内部类-激励视频
     */
    private class RewardPlugin extends BaseMethodChannel {
        public RewardPlugin() {
            // Reward video events go out on the "topon.method.video" channel.
            super("topon.method.video");
        }

        public void show(String adPost, String scene, String windowScene, String tips) {
            Logger.d(TAG, "RewardPlugin:show-->adPost:" + adPost + ",scene:" + scene + ",windowScene:" + windowScene + ",tips:" + tips);
            mAdPost = adPost;
            // The window scene arrives from Dart as a string and AdvUtils turns it into the int
            // the player takes.
            int targetType = AdvUtils.getInstance().parseInt(windowScene);
            // tips is passed through unparsed and is null when the request came through "show".
            AdvPlayerManager.getInstance().startReward(adPost, scene, targetType, tips, new AdvPlayerListener() {
                @Override
                public void onSuccess() {
                    Logger.d(TAG, "RewardPlugin:onSuccess-->");
                    invokeMethod("didSuccess", "{\"id\":\"" + mAdPost + "\"}");
                }

                @Override
                public void onRewardVerify() {
                    Logger.d(TAG, "RewardPlugin:onRewardVerify-->");
                    invokeMethod("didRewardVerify", "{\"id\":\"" + mAdPost + "\"}");
                }

                @Override
                public void onError(int errorCode, String message, String adInfo) {
                    Logger.d(TAG, "RewardPlugin:onError-->code:" + errorCode + ",message:" + message + ",adInfo:" + adInfo);
                    invokeMethod("didError", "{\"id\":\"" + mAdPost + "\",\"message\":" + JSONObject.quote(message) + "}");
                }

                @Override
                public void onShow(String shownScene) {
                    Logger.d(TAG, "RewardPlugin:onShow-->scene:" + shownScene);
                    invokeMethod("didShow", "{\"id\":\"" + mAdPost + "\",\"scene\":\"" + shownScene + "\"}");
                    // A shown reward video is also reported to METHOD_CHANNEL as "adLog", with
                    // source "8" and type "4". The shown scene is used as the position, and the
                    // requested id is used as the code.
                    AdvPluginChannel.getInstance().reportShowSuccess(AdConstance.AD_SOURCE_TO, shownScene, AdConstance.AD_TYPE_REWARD_VIDEO, mAdPost);
                }

                @Override
                public void onClick() {
                    Logger.d(TAG, "RewardPlugin:onClick-->");
                    invokeMethod("didClick", "{\"id\":\"" + mAdPost + "\"}");
                }

                @Override
                public void onClose(String ecpm) {
                    Logger.d(TAG, "RewardPlugin:onClose-->");
                    // An empty or null ecpm is sent as "0". Example: ecpm "12.5" gives
                    // {"id":"p1","ecpm":"12.5"}, and null gives {"id":"p1","ecpm":"0"}.
                    invokeMethod("didClose", "{\"id\":\"" + mAdPost + "\",\"ecpm\":\"" + (TextUtils.isEmpty(ecpm) ? "0" : ecpm) + "\"}");
                }

                @Override
                public void onViewHeight(int viewHeight) {
                    Logger.d(TAG, "RewardPlugin:onViewHeight-->measuredHeight:" + viewHeight);
                }
            }).subscribe(new Action1<PostStatus>() {
                @Override
                public void call(PostStatus data) {
                    Logger.d(TAG, "RewardPlugin:onClose-->");
                    AdvPlayerManager.getInstance().setStatusListener(null);
                    // Here the ecpm comes from the emitted PostStatus, or "0" when it is null; as
                    // in the splash path, the status listener is cleared first and onClose can
                    // also send didClose.
                    invokeMethod("didClose", "{\"id\":\"" + mAdPost + "\",\"ecpm\":\"" + (data != null ? data.getEcpm() : "0") + "\"}");
                }
            });
        }
    }

    /**
     * 内部类-初始化
     */
    private class PluginInit extends BaseMethodChannel {
        /**
         * Uses the no-argument base constructor, so no channel is opened and its invokeMethod
         * would send nothing. An empty channel argument falls back to the site id from AdvUtils'
         * channel data.
         */
        public void init(String appId, String secrecy, String appName, String channel) {
            Logger.d(TAG, "AdvSdkInit:init-->appId:" + appId + ",secrecy:" + secrecy + ",channel:" + channel);
            String site_id = TextUtils.isEmpty(channel) ? AdvUtils.getInstance().getChannel().getSite_id() : channel;
            AdTopManager.getInstance().init(appId, secrecy, site_id, null);
        }
    }

    /**
     * 检测上报广告成功信息
     */
    public void reportShowSuccess(String ad_source, String ad_position, String ad_type, String ad_code) {
        // A show success is sent as status "3" with error code "0" and an empty event.
        reportAdvEvent(ad_source, ad_position, ad_type, ad_code, "3", "0", "");
    }

    /**
     * 检测上报广告错误信息
     */
    public void reportShowFail(String ad_source, String ad_position, String ad_type, String ad_code, String error_code, String event) {
        // A show failure is sent as status "4" with the caller's error code and event.
        reportAdvEvent(ad_source, ad_position, ad_type, ad_code, "4", error_code, event);
    }

    /**
     * 加载成功时不做上报
     */
    public void reportLoadSuccess(String ad_source, String ad_position, String ad_type, String ad_code) {
    }

    /**
     * 加载失败时不做上报
     */
    public void reportLoadFail(String ad_source, String ad_position, String ad_type, String ad_code, String error_code, String event) {
    }

    /**
     * 上报广告事件
     */
    private void reportAdvEvent(String ad_source, String ad_position, String ad_type, String ad_code, String ad_status, String error_code, String event) {
        // Nothing is sent unless ad_code and ad_status are non-empty; both wrappers always pass a
        // status, so ad_code decides. An empty position becomes VIDEO_SCENE_CACHE.
        if (!TextUtils.isEmpty(ad_code) && !TextUtils.isEmpty(ad_status)) {
            if (TextUtils.isEmpty(ad_position)) {
                ad_position = AdConstance.VIDEO_SCENE_CACHE;
            }
            Logger.d(TAG, "reportAdvEvent-->ad_source:" + ad_source + ",ad_position:" + ad_position +
                    ",ad_type:" + ad_type + ",ad_code:" + ad_code + ",ad_status:" + ad_status
                    + ",error_code:" + error_code + ",event:" + event);

            // Built as a flat JSON object and sent as a string; org.json's put drops a key whose
            // value is null, so a null ad_source or error_code leaves that key out. Package name,
            // app version and ad_log_type are fixed values.
            final JSONObject jsonObject = new JSONObject();
            try {
                // site_id and soft_id come from the channel data AdvUtils holds at the moment of
                // each report.
                ChannelData channelData = AdvUtils.getInstance().getChannel();
                jsonObject.put("ad_source", ad_source);
                jsonObject.put("ad_type", ad_type);
                jsonObject.put("ad_code", ad_code);
                jsonObject.put("ad_position", ad_position);
                jsonObject.put("site_id", channelData.getSite_id());
                jsonObject.put("soft_id", channelData.getSoft_id());
                jsonObject.put("ad_status", ad_status);
                jsonObject.put("error_code", error_code);
                jsonObject.put("event", event);
                jsonObject.put("package_name", "com.gardaza.sprain.bravery");
                jsonObject.put("app_version", "36120");
                jsonObject.put("ad_log_type", "3");
                Logger.d(TAG, "adLog-->json:" + jsonObject.toString());
                // Uses the outer invokeMethod, so the log is sent on the calling thread over
                // METHOD_CHANNEL and dropped if register has not run.
                invokeMethod("adLog", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * flutter交互基类控件
     */
    private class BaseMethodChannel implements MethodChannel.MethodCallHandler {
        /**
         * Per-instance channel; null for instances built with the no-argument constructor, which
         * makes both invokeMethod overloads do nothing.
         */
        protected MethodChannel mChannel;
        /**
         * Id of the ad this instance shows, set by the subclass's show before any callback can
         * fire.
         */
        protected String mAdPost;
        /**
         * Channel name string; inside these inner classes it hides the outer static MethodChannel
         * of the same name.
         */
        protected String mMethodChannel;

        public BaseMethodChannel() {
        }

        public BaseMethodChannel(String methodChannel) {
            mMethodChannel = methodChannel;
            Logger.d(TAG, "BaseMethodChannel-->methodChannel:" + mMethodChannel);
            // Needs App's FlutterEngine to exist. Setting the handler binds this instance to the
            // channel name on the engine's messenger, replacing the handler an earlier instance
            // with the same name set.
            mChannel = new MethodChannel(App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), mMethodChannel);
            mChannel.setMethodCallHandler(this);
        }

        /**
         * Only logs calls that Dart makes on this channel; the result is never answered.
         */
        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            Logger.d(TAG, "BaseMethodChannel--onMethodCall:call-->method:" + call.method + ",arguments:" + call.arguments);
        }

        /**
         * 调用flutter方法的方法
         */
        protected void invokeMethod(final String method, final Object params) {
            Logger.d(TAG, "BaseMethodChannel--invokeMethod-->method:" + method + ",params:" + params);
            try {
                // Events are posted to the shared handler rather than sent inline, and mChannel is
                // checked again when the runnable runs. The try covers only building and posting;
                // an exception inside the later run is not caught here.
                if (mChannel != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mChannel != null) {
                                mChannel.invokeMethod(method, params);
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 调用flutter方法的方法
         */
        public void invokeMethod(String method, Object params, MethodChannel.Result result) {
            Logger.d(TAG, "BaseMethodChannel--invokeMethod有返回值-->method:" + method + ",params:" + params);
            try {
                // Unlike the two-argument form, this sends at once on the caller's thread.
                if (mChannel != null) {
                    mChannel.invokeMethod(method, params, result);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
