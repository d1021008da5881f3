package com.lanvezo.ott.auth.utils.log;

import android.util.Log;

import org.json.JSONObject;

/** Stand-in for the TV platform auth SDK's log formatter (not served). */
public class LogFormat {
    public static String formatJson(String json) {
        try {
            return new JSONObject(json).toString(2);
        } catch (Exception e) {
            return json;
        }
    }

    public static String formatThrowable(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static String formatArgs(String msg, Object[] args) {
        return String.format(msg, args);
    }
}
