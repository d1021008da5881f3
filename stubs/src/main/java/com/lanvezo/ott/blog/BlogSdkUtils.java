/*
 * Stand-in for the TV platform's play-log SDK (com.lanvezo.ott.blog, not had here): play events go to the log
 * instead of the platform's log service.
 */
package com.lanvezo.ott.blog;

import android.util.Log;

public class BlogSdkUtils {
    public static void playEvent(PlayEvent event) {
        Log.i("BlogSdk", String.valueOf(event));
    }
}
