// Part of the attribution SDK replacement (see README): the game events, recorded through AppLog.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        report("register", method, isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        report("log_in", method, isSuccess);
    }

    private static void report(String name, String method, boolean isSuccess) {
        try {
            AppLog.onEventV3(name, new JSONObject().put("method", method).put("is_success", isSuccess));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
