package com.lanvezo.blog.util;

import android.content.Context;

/** Stand-in for the TV platform log SDK's package info (not served): read from the PackageManager. */
public class PackageUtils {
    public static String getAppName(Context ctx) {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    public static int getVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
