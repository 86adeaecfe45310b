/*
 * Answers the Dart call "loadChanel" on the "channel.method" channel with a JSON string built from
 * a channel config file stored inside the app's own APK. register must run first so that the
 * handler is attached to the engine's messenger. getChannel opens the installed APK as a zip,
 * reads META-INF/channelconfig.json through readString, parses it into a ChannelData and caches
 * the result in mChannelData, so each instance opens the zip at most once.
 */
package com.gardaza.sprain.bravery.nativeview.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gardaza.sprain.bravery.App;
import com.gardaza.sprain.bravery.nativeview.adv.entity.ChannelData;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelMethod implements MethodChannel.MethodCallHandler {

    public static final String CHANNEL = "channel.method";
    public static final String TAG = "ChannelMethod";
    private MethodChannel mMethodChannel;

    /**
     * Filled lazily by getChannel and then reused. Once it is created it is kept even if reading
     * or parsing failed, so a failed read is never retried.
     */
    private ChannelData mChannelData;

    public ChannelMethod() {
    }

    public void register(FlutterEngine flutterEngine) {
        mMethodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        mMethodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("loadChanel".equals(call.method)) {
            if (result != null) {
                ChannelData channelData = getChannel();
                // Example: site_id "12", soft_id "7" and user_id "u1" give
                // {"site_id":"12","soft_id":"7","mid":"u1"}. The user id goes out under the key
                // "mid", and node_url is not sent.
                String json = "{" +
                        "\"site_id\":\"" + channelData.getSite_id() + "\"," +
                        "\"soft_id\":\"" + channelData.getSoft_id() + "\"," +
                        "\"mid\":\"" + channelData.getUser_id() + "\"" +
                        "}";
                result.success(json);
            }
        } else {
            if (result != null) {
                // Any other method name gets a null success rather than notImplemented.
                result.success(null);
            }
        }
    }

    private ChannelData getChannel() {
        if (mChannelData == null) {
            mChannelData = new ChannelData();
            Context context = App.getInstance().getContext();
            String apkPath = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = null;
            InputStream inputStream;
            String result = null;
            try {
                zipFile = new ZipFile(apkPath);
                ZipEntry entry = zipFile.getEntry("META-INF/channelconfig.json");
                inputStream = zipFile.getInputStream(entry);
                result = readString(inputStream);
            } catch (Exception e) {
                // Missing or unreadable channel config leaves the result null
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d(TAG, "result:" + result);
            // A null result from the catch, or the empty string readString returns after an error,
            // skips parsing.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jso = new JSONObject(result);
                    // getString throws when a key is missing, so fields parsed before that key
                    // stay set and later ones keep ChannelData's starting values. With no
                    // "user_id", for example, site_id and soft_id are set but user_id and node_url
                    // are not.
                    mChannelData.setSite_id(jso.getString("site_id"));
                    mChannelData.setSoft_id(jso.getString("soft_id"));
                    mChannelData.setUser_id(jso.getString("user_id"));
                    mChannelData.setNode_url(jso.getString("node_url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mChannelData;
    }

    private String readString(InputStream inputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String temp = null;
            StringBuffer sb = new StringBuffer();
            while ((temp = reader.readLine()) != null) {
                // Each line gets a trailing newline, so "{...}" comes back as "{...}\n", and
                // JSONObject accepts that trailing whitespace.
                sb.append(temp + "\n");
            }
            String result = sb.toString();
            inputStream.close();
            reader.close();
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
