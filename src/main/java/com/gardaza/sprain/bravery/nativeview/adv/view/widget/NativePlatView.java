/*
 * Puts a native express ad view inside a Flutter platform view and sends its events to Dart over a
 * method channel that belongs to this one view. The constructor opens the channel, reads the ad
 * slot id and size from the creation arguments, configures the ExpressAdvView and starts loading.
 * Listener callbacks then go back to Dart through invokeMethod as small JSON strings that carry
 * the slot id. Dart can send "remove" to detach the view, and dispose destroys the view and
 * unhooks the channel handler.
 */
package com.gardaza.sprain.bravery.nativeview.adv.view.widget;

import android.text.TextUtils;
import android.view.View;

import com.gardaza.sprain.bravery.nativeview.adv.constants.AdConstance;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvPlayerListener;
import com.gardaza.sprain.bravery.nativeview.adv.utils.AdvUtils;
import com.gardaza.sprain.bravery.nativeview.adv.utils.Logger;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Serves both as the platform view handed to Flutter and as the handler for calls that Dart sends
 * on this view's channel.
 */
public class NativePlatView implements PlatformView, MethodChannel.MethodCallHandler {

    public static final String TAG = "NativePlatView";

    /**
     * Returned to Flutter by getView and destroyed in dispose.
     */
    private ExpressAdvView mExpressAdvView;
    private final int viewId;

    private BinaryMessenger mMessenger;
    private MethodChannel mChannel;
    private String adType;
    /**
     * Slot id read from the "id" argument; every event payload includes it so Dart can tell which
     * view sent the event.
     */
    private String adPost;

    public NativePlatView(ExpressAdvView v, BinaryMessenger messenger, int id, Map<String, Object> args, String type) {

        mExpressAdvView = v;
        viewId = id;
        mMessenger = messenger;
        // The banner type selects the banner channel name. The viewId suffix gives each platform
        // view its own channel, which the Dart side must open under the same name.
        if (AdConstance.AD_TYPE_BANNER.equals(type)) {
            mChannel = new MethodChannel(mMessenger, "topon.banner.view_" + viewId);
        } else {
            mChannel = new MethodChannel(mMessenger, "topon.native.view_" + viewId);
        }
        mChannel.setMethodCallHandler(this);

        // With no view or no arguments, nothing is configured, loaded or reported, but the channel
        // is still open and answers calls.
        if (mExpressAdvView != null && args != null) {

            adType = type;

            double width = AdvUtils.getInstance().getScreenWidthDP();
            // stays 0 when the height argument is missing or unreadable
            double height = 0;
            // Any failure here is caught, and the finally block still runs with the values read so
            // far. For example, if "w" is not numeric, adPost is already set, width stays at the
            // screen width and height stays 0, and the ad still loads.
            try {
                adPost = (String) args.get("id");
                Object wObj = args.get("w");
                Object hObj = args.get("h");

                if (wObj != null) {
                    // Dart sends whole numbers as Integer and others as Double.
                    width = ((Number) wObj).doubleValue();
                }
                if (hObj != null) {
                    height = ((Number) hObj).doubleValue();
                } else {
                    height = 0;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {

                Logger.d(TAG, TAG + "-->id:" + adPost + ",width:" + width + ",viewId:" + viewId + ",adType:" + adType);
                // A missing or empty id skips loading and reports didError with a fixed message.
                if (!TextUtils.isEmpty(adPost)) {
                    mExpressAdvView.setAdWidth((float) width);
                    mExpressAdvView.setAdHeight((float) height);
                    mExpressAdvView.setAdSource(AdConstance.AD_SOURCE_TO);
                    mExpressAdvView.setAdType(adType);
                    mExpressAdvView.setAdPost(adPost);
                    // Each callback maps to one Dart method name; the payload is a JSON object
                    // string that always includes the slot id.
                    mExpressAdvView.setAdvListener(new AdvPlayerListener() {
                        @Override
                        public void onSuccess() {
                            Logger.d(TAG, "onSuccess-->");
                            invokeMethod("didSuccess", "{\"id\":\"" + adPost + "\"}");
                        }

                        @Override
                        public void onRewardVerify() {
                            Logger.d(TAG, "onRewardVerify-->");
                            invokeMethod("didRewardVerify", "{\"id\":\"" + adPost + "\"}");
                        }

                        @Override
                        public void onError(int code, String message, String adInfo) {
                            Logger.d(TAG, "onError-->code:" + code + ",message:" + message + ",adInfo:" + adInfo);
                            // JSONObject.quote turns the message into a JSON string literal,
                            // quotes included.
                            invokeMethod("didError", "{\"id\":\"" + adPost + "\",\"message\":" + JSONObject.quote(message) + "}");
                        }

                        @Override
                        public void onShow(String scene) {
                            Logger.d(TAG, "onShow-->scene:" + scene);
                            invokeMethod("didShow", "{\"id\":\"" + adPost + "\",\"scene\":\"" + scene + "\"}");
                        }

                        @Override
                        public void onClick() {
                            Logger.d(TAG, "onClick-->");
                            invokeMethod("didClick", "{\"id\":\"" + adPost + "\"}");
                        }

                        @Override
                        public void onClose(String status) {
                            Logger.d(TAG, "onClose-->");
                            // A close is reported to Dart as didDislike, and the status value is
                            // not forwarded.
                            invokeMethod("didDislike", "{\"id\":\"" + adPost + "\"}");
                        }

                        @Override
                        public void onViewHeight(int height) {
                            Logger.d(TAG, "onViewHeight-->measuredHeight:" + height);
                            // The height is sent as a quoted string, so 250 arrives as "250".
                            invokeMethod("didHeight", "{\"id\":\"" + adPost + "\",\"height\":\"" + height + "\"}");
                        }
                    });
                    // The listener is attached before this call, so callbacks from the load have a
                    // handler.
                    mExpressAdvView.loadAd();
                } else {
                    invokeMethod("didError", "{\"id\":\"" + adPost + "\",\"message\":\"广告位ID错误\"}");
                }
            }
        }
    }

    @Override
    public View getView() {
        Logger.d(TAG, "getView-->viewId:" + viewId + ",adType:" + adType);
        return mExpressAdvView;
    }

    @Override
    public void dispose() {
        Logger.d(TAG, "dispose-->");
        if (mExpressAdvView != null) {
            mExpressAdvView.onDestroy();
        }
        if (null != mChannel) {
            // Clearing the handler stops later Dart calls from reaching this disposed instance.
            mChannel.setMethodCallHandler(null);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Logger.d(TAG, "onMethodCall:call-->" + "method:" + call.method + ",arguments:" + call.arguments);
        // Only "remove" does any work; every call, known or not, is answered with success(null).
        if ("remove".equals(call.method)) {
            if (mExpressAdvView != null) {
                AdvUtils.getInstance().removeViewByGroup(mExpressAdvView);
            }
            // Tells Dart the view was detached, with an empty string as the arguments.
            invokeMethod("didRemove", "");
        }
        if (result != null) {
            result.success(null);
        }
    }

    private void invokeMethod(String method, String params) {
        Logger.d(TAG, "invokeMethod:-->method:" + method + ",params:" + params);
        // The null check guards against mChannel being null when an event is sent.
        if (null != mChannel) {
            mChannel.invokeMethod(method, params);
        }
    }
}
