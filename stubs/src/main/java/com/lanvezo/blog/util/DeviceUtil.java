package com.lanvezo.blog.util;

import android.os.Build;

/** Stand-in for the TV platform log SDK's device info (not served): values from android.os.Build. */
public class DeviceUtil {
    public static String getDeviceId() {
        return Build.SERIAL;
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
