/*
 * Handler that holds its owner only weakly, so getOwner returns null once the owner is collected.
 */
package com.lanvezo.app.media.opqmedia.player;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    private WeakReference<T> mOwner = null;

    public WeakHandler(T o) {
        mOwner = new WeakReference<T>(o);
    }

    public T getOwner() {
        return mOwner.get();
    }
}
