/*
 * Lets Dart drive the AppLog analytics SDK over the "juliang.method" channel once register has
 * attached the handler. "initSDK" builds an InitConfig from the appid and appChannel arguments and
 * starts AppLog. "register" and "login" report game events through GameReportHelper.
 */
package com.gardaza.sprain.bravery.nativeview.plugin;

import android.content.Context;

import com.gardaza.sprain.bravery.App;
import com.gardaza.sprain.bravery.nativeview.adv.utils.Logger;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class JLChannel implements MethodChannel.MethodCallHandler {

    public static final String CHANNEL = "juliang.method";
    public static final String TAG = "JLChannel";
    private MethodChannel mMethodChannel;

    public JLChannel() {
    }

    public void register(FlutterEngine flutterEngine) {
        mMethodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        mMethodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Logger.d(TAG, "onMethodCall:call-->method:" + call.method + ",arguments:" + call.arguments);
        if ("initSDK".equals(call.method)) {
            String appid = call.argument("appid");
            String appChannel = call.argument("appChannel");
            initJL(appid, appChannel);
        } else if ("register".equals(call.method)) {
            GameReportHelper.onEventRegister("wechat", true);
        } else if ("login".equals(call.method)) {
            String uid = call.argument("uid");
            // The uid is set as the user's unique ID before the login event is reported with that
            // same uid.
            AppLog.setUserUniqueID(uid);
            GameReportHelper.onEventLogin(uid, true);
        }
        // Every call is answered with a null success after its branch runs, including unknown
        // methods.
        if (result != null) {
            result.success(null);
        }
    }

    private void initJL(String appid, String appChannel) {
        Context context = App.getInstance().getContext();
        if (context == null) {
            // Without an application context the SDK is not started, yet the caller still receives
            // success.
            return;
        }
        Logger.d("--SDK--", "initJL-->appid:" + appid + ",channel:" + appChannel);
        final InitConfig config = new InitConfig(appid, appChannel);

        config.setUriConfig(0);
        // The logger drops every message, and setLogEnable(false) also turns SDK logging off.
        // Automatic tracking is disabled as well.
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                // SDK log output is discarded
            }
        });
        config.setAutoTrackEnabled(false);
        config.setLogEnable(false);
        AppLog.setEncryptAndCompress(true);
        AppLog.init(context, config);
    }
}
