/*
 * Attach listener that calls applyNotchDefault on its stored NotchTools when the view attaches,
 * applying the notch to its stored Activity with no callback.
 */
package com.tellatec.helper.notchtools;

import android.app.Activity;
import android.view.View;

class NotchTools$3 implements View.OnAttachStateChangeListener {
    Activity activity;
    NotchTools notchTools;

    @Override
    public void onViewAttachedToWindow(View view) {
        NotchTools notchTools = this.notchTools;
        Activity activity = this.activity;
        notchTools.applyNotchDefault(activity);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
