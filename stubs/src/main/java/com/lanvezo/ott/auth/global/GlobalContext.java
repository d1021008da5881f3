package com.lanvezo.ott.auth.global;

import android.content.Context;

/**
 * Stand-in for the TV platform auth SDK's context holder (not served). The SDK fills it when it starts;
 * nothing does here, so getContext() answers null.
 */
public class GlobalContext {
    private static final GlobalContext INSTANCE = new GlobalContext();
    private Context context;

    public static GlobalContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
