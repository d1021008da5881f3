/*
 * Attach listener that calls fitNotch on its stored NotchTools for its stored Activity when the
 * view attaches; detaching does nothing.
 */
package com.tellatec.helper.notchtools;

import android.app.Activity;
import android.view.View;

class NotchTools$1 implements View.OnAttachStateChangeListener {
    Activity activity;
    NotchTools notchTools;

    @Override
    public void onViewAttachedToWindow(View v) {
        notchTools.fitNotch(this.activity);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
