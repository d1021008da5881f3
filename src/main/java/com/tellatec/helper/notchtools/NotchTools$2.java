/*
 * Attach listener that, once the view is attached to a window, hands its stored Activity and
 * callback to fitNotchWithCallback on its stored NotchTools; detaching is ignored.
 */
package com.tellatec.helper.notchtools;

import android.app.Activity;
import android.view.View;

import com.tellatec.helper.notchtools.core.OnNotchCallBack;

class NotchTools$2 implements View.OnAttachStateChangeListener {
    Activity activity;
    OnNotchCallBack callback;
    NotchTools notchTools;

    @Override
    public void onViewAttachedToWindow(View view) {
        NotchTools notchTools = this.notchTools;
        Activity activity = this.activity;
        notchTools.fitNotchWithCallback(activity, callback);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
