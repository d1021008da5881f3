package com.lanvezo.blog.util;

import android.util.Log;

import com.lanvezo.blog.BGlobal;

/** Stand-in for the TV platform log SDK's logger (not served): writes to logcat. */
public class LogUtil {
    public static void e(String msg) {
        Log.e(BGlobal.TAG, msg);
    }
}
