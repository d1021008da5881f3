/*
 * Base notch adapter in which portrait and landscape fits share one default path: full screen is
 * switched off on the activity's window and the callback, if any, gets a NotchProperty without a
 * margin top. applyNotch does the same but also sets margin top to the notch height; the height
 * and the notch test come from subclasses.
 */
package com.tellatec.helper.notchtools.core;

import android.app.Activity;

import com.tellatec.helper.notchtools.helper.NotchStatusBarUtils;

public abstract class AbsNotchScreenSupport implements INotchSupport {

    @Override
    public void fitPortrait(Activity activity, OnNotchCallBack callBack) {
        applyDefault(activity, callBack);
    }

    @Override
    public void fitLandscape(Activity activity, OnNotchCallBack callBack) {
        applyDefault(activity, callBack);
    }

    @Override
    public void applyNotch(Activity activity, OnNotchCallBack callBack) {
        NotchStatusBarUtils.setFullScreen(activity.getWindow(), false);
        notifyWithHeight(activity, this.getNotchHeight(activity.getWindow()), callBack);
    }

    public void applyDefault(Activity activity, OnNotchCallBack callBack) {
        NotchStatusBarUtils.setFullScreen(activity.getWindow(), false);
        notifyWithoutHeight(activity, callBack);
    }

    protected void notifyWithHeight(Activity activity, int notchHeight, OnNotchCallBack callBack) {
        if (null != callBack) {
            NotchProperty notchProperty = new NotchProperty();
            // Height is queried again rather than taken from notchHeight, which only feeds margin
            // top; when called from applyNotch both hold the same value.
            notchProperty.setNotchHeight(this.getNotchHeight(activity.getWindow()));
            notchProperty.setNotch(this.isNotchScreen(activity.getWindow()));
            notchProperty.setMarginTop(notchHeight);
            callBack.onNotchProperty(notchProperty);
        }
    }

    protected void notifyWithoutHeight(Activity activity, OnNotchCallBack callBack) {
        if (null != callBack) {
            NotchProperty notchProperty = new NotchProperty();
            notchProperty.setNotchHeight(this.getNotchHeight(activity.getWindow()));
            notchProperty.setNotch(this.isNotchScreen(activity.getWindow()));
            callBack.onNotchProperty(notchProperty);
        }
    }
}
