/*
 * Sets up each screen in onCreate from getUiData() and can draw content under the status bar when
 * notch handling is enabled. It then calls setupContent, initViewModel and refreshUi in that
 * order, so subclass hooks run only after the content view is set.
 */
package com.tellatec.archservice.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.tellatec.helper.ActivityHook
import com.tellatec.helper.notchtools.NotchTools
import com.tellatec.helper.notchtools.core.NotchProperty
import com.tellatec.helper.notchtools.core.OnNotchCallBack
import com.tellatec.permission.INextHandler
import com.tellatec.uicomponent.dialog.LoadingDialog

/**
 * @pkg com.tellatec.archservice.ui
 */
abstract class BaseActivity : AppCompatActivity(), IUiComponent, INextHandler, OnNotchCallBack {

    /**
     * Never changed here, so notch handling stays off unless a subclass overrides
     * isNotchEnabled().
     */
    private var notchEnabled = false

    /**
     * Created on first access, with this activity as its context.
     */
    val loadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        ActivityHook.hookActivity(this)

        super.onCreate(savedInstanceState)

        val uiData = getUiData()
        // A View is used directly and a non-zero Int is treated as a layout resource. A value of
        // 0, or any other type, leaves no content view set.
        when (uiData) {
            is View -> {
                setContentView(uiData)
            }

            is Int -> {
                if (uiData != 0) {
                    setContentView(uiData)
                }
            }
        }

        if (isNotchEnabled()) {
            // This activity is passed both as the target and as the OnNotchCallBack that receives
            // onNotchProperty.
            NotchTools.getInstance().applyNotchOnAttach(this, this)
        }

        setupContent()
        initViewModel()

        refreshUi()
    }

    open fun setupContent() {

    }

    /**
     * 设置全面屏、刘海屏
     */
    override fun onNotchProperty(property: NotchProperty?) {
        // On API 21 and above, content is laid out behind a transparent status bar. On API 19–20
        // the fullscreen flag is set instead, and older versions are left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    open fun initViewModel(): Any = {

    }

    open fun isNotchEnabled(): Boolean {
        return notchEnabled
    }

}
