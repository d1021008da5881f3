package com.tellatec.helper.notchtools.core;

import android.app.Activity;
import android.view.Window;

/**
 * One device family's way of fitting a window around a screen notch.
 */
public interface INotchSupport {

    boolean isNotchScreen(Window window);

    int getNotchHeight(Window window);

    void fitPortrait(Activity activity, OnNotchCallBack callBack);

    void fitLandscape(Activity activity, OnNotchCallBack callBack);

    void applyNotch(Activity activity, OnNotchCallBack callBack);
}
