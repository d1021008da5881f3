/*
 * Turns a millisecond duration into mm:ss, or hh:mm:ss once it reaches an hour, with two-digit
 * fields.
 */
package com.tellatec.studybusiness.utils;

import java.util.Locale;

public class TimeUtils {
    public static String formatDuration(long milliseconds) {
        // Whole seconds only, so milliseconds are dropped. Example: 3725000 ms is 3725 s, which
        // gives hour 1, minute 2 and second 5, printed "01:02:05".
        int seconds = (int) (milliseconds / 1000L);
        if (seconds < 0) {
            return "";
        }

        int hour = seconds / 3600;
        int mniute = (seconds - hour * 3600) / 60;
        int s = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, mniute, s);
        } else {
            return String.format(Locale.US, "%02d:%02d", mniute, s);
        }
    }
}
