/*
 * Stand-in for Walle (not served), which reads the sales channel written into the APK's signing
 * block. No APK carries one here: the channel is the system property "bestvyk.channel", if set.
 */
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context, String defaultChannel) {
        return System.getProperty("bestvyk.channel", defaultChannel);
    }
}
