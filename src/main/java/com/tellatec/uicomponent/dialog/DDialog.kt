/*
 * Base dialog that applies the shared dialog style and centres its window unless a gravity has
 * been set. It also guards show() so that a dialog whose Activity is finishing, or that is already
 * visible, is not shown again. The type parameter T is the concrete subclass, so setFullScreen
 * returns that subclass for chained calls. Subclasses call super.onCreate and then read getGravity
 * and isFullScreen in their own onCreate. They may call setSystemAlertTypeIfAllowed to put the
 * window into an overlay window type when the platform permits it.
 */
package com.tellatec.uicomponent.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import com.tellatec.uicomponent.R

open class DDialog<T>(context: Context): Dialog(context, R.style.d_dialog) {
    /**
     * The value -1 means unset, and onCreate then falls back to Gravity.CENTER; windowAnimations
     * uses the same convention.
     */
    private var gravity = -1
    private var windowAnimations = -1
    private var fullScreen = false

    protected fun getGravity(): Int {
        return gravity
    }

    protected fun isFullScreen(): Boolean {
        return fullScreen
    }

    /**
     * Gives the window the system alert type (the overlay type from Android O on) only when
     * overlays are allowed, so showing the dialog without that permission does not throw.
     */
    protected fun setSystemAlertTypeIfAllowed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Settings.canDrawOverlays(context)) {
                window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            window?.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setFullScreen(isFullScreen: Boolean): T {
        this.fullScreen = isFullScreen
        // The cast is only correct when T is the subclass itself, as in DevelopersPasswordDialog :
        // DDialog<DevelopersPasswordDialog>.
        return this as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (gravity != -1) {
            window?.setGravity(gravity)
        } else {
            window?.setGravity(Gravity.CENTER)
        }
        if (windowAnimations != -1) {
            window?.setWindowAnimations(windowAnimations)
        }
    }

    //防止因弹窗所在页面finishing导致BadTokenException
    override fun show() {
        if (context == null) {
            return
        }
        val context = context
        //没有必要执行时，直接返回
        if (context is Activity && context.isFinishing) {
            return
        }
        // Calling show on an already visible dialog returns here, so repeated calls do nothing.
        if (isShowing) {
            return
        }
        super.show()
    }
}
