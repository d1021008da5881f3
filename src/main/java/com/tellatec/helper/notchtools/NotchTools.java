/*
 * Entry point for notch adaptation: getInstance hands out one lazily built NotchTools, and each
 * fit, apply or height call first sets the shared static notchSupport to a CommonScreen if it is
 * still null, then delegates to it. Fit calls pick portrait or landscape from the current
 * orientation; apply calls go straight to the adapter's applyNotch, and applyNotchOnAttach waits
 * for the decor view to attach first.
 */
package com.tellatec.helper.notchtools;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import com.tellatec.helper.notchtools.core.INotchSupport;
import com.tellatec.helper.notchtools.core.OnNotchCallBack;
import com.tellatec.helper.notchtools.helper.NotchStatusBarUtils;
import com.tellatec.helper.notchtools.phone.CommonScreen;

/**
 * 刘海屏适配入口。
 */
public class NotchTools {

    /**
     * Single instance, built on the first getInstance call under a class lock.
     */
    private static NotchTools instance;

    private static INotchSupport notchSupport = null;


    private NotchTools() {
        notchSupport = null;
    }

    /**
     * TV screens have no notch, so every device gets the common adapter.
     */
    private static void initNotchScreen(Window window) {
        if (notchSupport == null) {
            notchSupport = new CommonScreen();
        }
    }

    public static NotchTools getInstance() {
        // Runs on every call, so the status-bar helper is switched on each time the instance is
        // fetched, not only on creation.
        NotchStatusBarUtils.enabled = true;
        if (instance == null) {
            synchronized (NotchTools.class) {
                // Rechecked inside the lock so two threads racing past the first check build only
                // one instance.
                if (instance == null) {
                    instance = new NotchTools();
                }
            }
        }
        return instance;
    }

    private boolean isPortrait(Activity activity) {
        // Only ORIENTATION_PORTRAIT counts; landscape and undefined both take the landscape path
        // in fitNotchWithCallback.
        return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 没有回调需求，简单点，就靠自己吧。
     */
    public void fitNotch(Activity activity) {
        fitNotchWithCallback(activity, null);
    }

    /**
     * 给当前 view 的 Activity 添加刘海屏适配
     *
     * @param callBack 仅提供给内部 view 自行处理布局位置的回调回来。
     */
    public void fitNotchWithCallback(Activity activity, OnNotchCallBack callBack) {
        if (notchSupport == null) {
            initNotchScreen(activity.getWindow());
        }
        if (notchSupport == null) {
            return;
        }
        if (isPortrait(activity)) {
            notchSupport.fitPortrait(activity, callBack);
        } else {
            notchSupport.fitLandscape(activity, callBack);
        }
    }

    public void applyNotchDefault(Activity activity) {
        applyNotch(activity, null);
    }

    /**
     * Unlike fitNotchWithCallback there is no orientation check; the adapter's applyNotch runs
     * whichever way the screen faces.
     */
    public void applyNotch(Activity activity, OnNotchCallBack callBack) {
        if (notchSupport == null) {
            initNotchScreen(activity.getWindow());
        }
        if (notchSupport != null) {
            notchSupport.applyNotch(activity, callBack);
        }
    }

    public void applyNotchOnAttach(Activity activity, OnNotchCallBack callback) {
        // The listener is not removed after it fires, so applyNotch runs again on every later
        // attach of the decor view.
        activity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                applyNotch(activity, callback);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public int getNotchHeight(Window window) {
        if (notchSupport == null) {
            initNotchScreen(window);
        }
        return notchSupport == null ? 0 : notchSupport.getNotchHeight(window);
    }
}
