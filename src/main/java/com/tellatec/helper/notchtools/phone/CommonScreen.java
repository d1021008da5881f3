package com.tellatec.helper.notchtools.phone;

import android.view.Window;

import com.tellatec.helper.notchtools.core.AbsNotchScreenSupport;

/**
 * A screen without a notch, as on a TV.
 */
public class CommonScreen extends AbsNotchScreenSupport {

    @Override
    public boolean isNotchScreen(Window window) {
        return false;
    }

    @Override
    public int getNotchHeight(Window window) {
        return 0;
    }
}
