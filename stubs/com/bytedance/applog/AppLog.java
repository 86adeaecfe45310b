// Part of the attribution SDK replacement (see README): keeps its config, the user and, once
// init has run, each event tied to that user, in memory: what the service would upload.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLog {
    private static InitConfig config;
    private static boolean encryptAndCompress;
    private static String userUniqueId;
    private static final List<JSONObject> events = new ArrayList<>();

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enabled) {
        encryptAndCompress = enabled;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    /** Records an event; nothing is recorded before init. */
    public static void onEventV3(String name, JSONObject params) {
        if (config == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject(params.toString());
            event.put("event", name);
            event.put("user_unique_id", userUniqueId);
            event.put("app_id", config.appId);
            event.put("channel", config.channel);
            events.add(event);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Host side: the events recorded so far, oldest first. */
    public static List<JSONObject> getEvents() {
        return events;
    }
}
