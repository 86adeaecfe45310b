/*
 * Connects Dart to the Meiqia customer-service SDK over the "com.lele.mq.method" channel. The
 * constructor attaches this handler and also registers all generated Flutter plugins on the same
 * engine. registerWith keeps no reference to the new instance, so only the channel holds it.
 * "initSDK" initializes MQConfig with an id and installs lifecycle callbacks that open the Meiqia
 * service while a conversation screen is started and close it when that screen stops. "show" opens
 * that screen with client info from Dart, and invokeMethod lets native code call into Dart on the
 * same channel.
 */
package com.gardaza.sprain.bravery.nativeview.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import io.flutter.Log;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;

public class MQViewPlugin implements MethodChannel.MethodCallHandler {
    public static final String TAG = "MethodChannelPlugin";
    private static final String CHANNEL = "com.lele.mq.method";

    private final FlutterActivity mFlutterActivity;
    /**
     * The channel the constructor registers on; both invokeMethod overloads send through it.
     */
    private MethodChannel mChannel;

    public MQViewPlugin(FlutterActivity activity, final FlutterEngine engine) {
        mFlutterActivity = activity;
        mChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        mChannel.setMethodCallHandler(this);
        GeneratedPluginRegistrant.registerWith(engine);
    }

    public static void registerWith(FlutterActivity activity, final FlutterEngine engine) {
        new MQViewPlugin(activity, engine);
    }

    public void invokeMethod(String method, Object arguments){
        if(mChannel != null){
            mChannel.invokeMethod(method, arguments);
        }
    }

    /**
     * Works like the two-argument form but passes Dart's reply to result.
     */
    public void invokeMethod(String method, Object arguments, MethodChannel.Result result){
        if(mChannel != null){
            mChannel.invokeMethod(method, arguments, result);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d(TAG, "onMethodCall:call-->method:" + call.method + ",arguments:" + call.arguments);
        if ("initSDK".equals(call.method)) {
            // A missing "id" is reported as error "0". An id that is present but empty still gets
            // success true, because initSDK returns quietly.
            if (call.argument("id") != null) {
                initSDK(call.argument("id"));
                if (result != null) {
                    // True is sent right after MQConfig.init is called, not when its
                    // OnInitCallback fires, so it does not mean initialization succeeded.
                    result.success(true);
                }
            } else {
                if (result != null) {
                    result.error("0", "id is null", "");
                }
            }
        } else if ("show".equals(call.method)) {
            Object info = call.argument("info");
            if (info != null) {
                // The cast needs "info" to arrive as a map, which the standard codec decodes as a
                // HashMap; its entries are used as string pairs.
                startMQService((HashMap<String, String>) info);
                if (result != null) {
                    result.success(true);
                }
            } else {
                if (result != null) {
                    result.error("0", "info is null", "");
                }
            }
        } else {
            if (result != null) {
                // Unknown methods are also answered with true.
                result.success(true);
            }
        }
    }

    private void initSDK(String id) {
        Log.d(TAG, "initSDK-->id:" + id);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (mFlutterActivity == null) {
            return;
        }
        // Both init callbacks are empty, so neither the client id nor a failure code reaches Dart.
        MQConfig.init(mFlutterActivity.getApplicationContext(), id, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        MQConfig.setActivityLifecycleCallback(new MQActivityLifecycleCallback() {
            @Override
            public void onActivityStarted(MQConversationActivity activity) {
                // Opening the service on start and closing it on stop keeps the Meiqia service
                // connected only while a conversation screen is visible.
                if (activity != null) {
                    MQManager.getInstance(activity.getApplicationContext()).openMeiqiaService();
                }
            }

            @Override
            public void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStopped(MQConversationActivity activity) {
                if (activity != null) {
                    MQManager.getInstance(activity.getApplicationContext()).closeMeiqiaService();
                }
            }

            @Override
            public void onActivitySaveInstanceState(MQConversationActivity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(MQConversationActivity activity) {

            }

            @Override
            public void onActivityPaused(MQConversationActivity activity) {

            }

            @Override
            public void onActivityDestroyed(MQConversationActivity activity) {

            }
        });
    }

    private void startMQService(final HashMap<String, String> info) {
        if (mFlutterActivity == null) {
            return;
        }
        // updateClientInfo attaches the fields sent from Dart to the intent for the Meiqia chat
        // screen, which starts from the Flutter activity.
        Intent intent = new MQIntentBuilder(mFlutterActivity.getContext()).updateClientInfo(info).build();
        mFlutterActivity.startActivity(intent);
    }
}
