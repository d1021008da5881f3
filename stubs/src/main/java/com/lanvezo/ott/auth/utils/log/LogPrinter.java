package com.lanvezo.ott.auth.utils.log;

import android.util.Log;

/** Stand-in for the TV platform auth SDK's log printer (not served): writes to logcat. */
public class LogPrinter {
    public static void println(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
