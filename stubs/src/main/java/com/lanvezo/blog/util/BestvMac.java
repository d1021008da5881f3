package com.lanvezo.blog.util;

import android.content.Context;

/** Stand-in for the TV platform log SDK's MAC reader (not served): the box MAC is unknown here, so it answers "". */
public class BestvMac {
    public static String getMac(Context ctx) {
        return "";
    }
}
