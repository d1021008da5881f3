/*
 * Switches the window's fullscreen flag, which hides or shows the status bar.
 */
package com.tellatec.helper.notchtools.helper;

import android.view.Window;
import android.view.WindowManager;

public class NotchStatusBarUtils {

    /**
     * Set by NotchTools.getInstance: notch handling may change the window's flags.
     */
    public static boolean enabled;

    public static void setFullScreen(Window window, boolean fullScreen) {
        // enabled starts false, so until it is set every call leaves the window unchanged.
        if (!enabled) {
            return;
        }
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
