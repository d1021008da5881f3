/*
 * Measures download speed by sampling the device's total received bytes, in whole KB, and
 * comparing each sample with the previous one kept in static fields. Both fields start at 0, so
 * the first call measures against zero rather than against an earlier sample.
 */
package com.tellatec.studybusiness.utils;

import android.net.TrafficStats;

public class NetSpeedUtils {
    public static long lastRxBytes;
    public static long lastSampleTime;

    public static int computeSpeed() {
        long rx = getTotalRxKb();
        long ts = System.currentTimeMillis();
        long delta = rx - lastRxBytes;
        // +1 avoids division by zero
        long deltaTime = ts - lastSampleTime + 1;
        // Example: 512 KB received over 1000 ms gives a deltaTime of 1001 and 512*1000/1001 = 511
        // KB/s.
        int speedKbs = (int) (delta * 1000 / deltaTime);
        lastSampleTime = ts;
        lastRxBytes = rx;
        return speedKbs;
    }

    public static long getTotalRxKb() {
        long totalRxBytes = TrafficStats.getTotalRxBytes() / 1024;
        return totalRxBytes;
    }

    public static String formatSpeed(int speedKbs) {
        // Example: 2560 gives mb 2 and (2560-2048)/100 = 5, so "2.5MB/s". Exactly 1024 stays
        // "1024KB/s", and a negative value prints "0KB/s".
        if (speedKbs > 1024) {
            int mb = speedKbs / 1024;
            int kb = Math.min((speedKbs - mb * 1024) / 100, 9);
            String m= mb + "." + kb + "MB/s";
            return m;
        } else if (speedKbs < 0) {
            speedKbs = 0;
        }
        return speedKbs + "KB/s";
    }


}
