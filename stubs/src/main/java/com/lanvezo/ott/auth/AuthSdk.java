/*
 * Stand-in for the TV platform's auth SDK (not served): device registration, user and per-title (vod)
 * authorisation. It never authorises: registration stays undone and every check answers "not authorised".
 */
package com.lanvezo.ott.auth;

import android.content.Context;

import com.lanvezo.ott.auth.callback.BesTVAuthCallBack;
import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;

public class AuthSdk {
    public static boolean isInitSuccess = false;

    public static void init(Context context, boolean debug, String mac) {
    }

    public static void authUser(AuthUser user, int timeoutMs, BesTVAuthCallBack callBack) {
        callBack.onResult(new BesTVResult(-1, "not authorised", null));
    }

    /** Answers status "2" (no right to play). */
    public static void authVod(String vod, int sourceType, String token, int timeoutMs, int videoType,
                               BesTVAuthCallBack callBack) {
        callBack.onResult(new BesTVResult(-1, "not authorised", "2"));
    }

    public static void appEnd(int level) {
    }
}
