/*
 * Shows a right-aligned dialog, without background dimming, whose three text views display a
 * title, a label line and an intro taken from a map. The constructor creates the dialog, shows it
 * and installs the custom layout, so constructing the object already displays it. bindInfo then
 * fills the text, and show() can display the dialog again.
 */
package com.tellatec.studybusiness.detail.ui.view

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.utils.StudyUtils
import component.toolkit.utils.DensityUtils

/**
 * 更多信息弹窗，靠右显示
 */
class MoreInfoDialog(private val activity: Activity) {

    private var dialog: AlertDialog? = null

    private var titleView: TextView? = null
    private var countView: TextView? = null
    private var contentView: TextView? = null

    init {
        dialog = AlertDialog.Builder(activity, R.style.DialogMoreInfoTheme).create()
        initWindow()
    }

    private fun initWindow() {
        // AlertDialog sets up its own content when it is first shown, so show() runs before the
        // custom layout is set, keeping that layout in place.
        show()
        val dialogWindow = dialog!!.window
        dialogWindow?.setContentView(R.layout.dialog_more_info)
        dialogWindow!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        // 去除背景变暗
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialogWindow.setWindowAnimations(R.style.DialogMoreInfoTheme)

        val lp = dialogWindow.attributes
        // The width is StudyUtils.getRemainingWidth() minus 40dp in px. With full height and END
        // gravity, the dialog is pinned to the right edge.
        lp.width = StudyUtils.getRemainingWidth() - DensityUtils.dpToPx(40F)
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0F

        //靠右
        lp.gravity = Gravity.END

        dialogWindow.attributes = lp

        // 绑定视图
        titleView = dialogWindow.findViewById(R.id.dialog_more_info_tv_title)
        countView = dialogWindow.findViewById(R.id.dialog_more_info_tv_count)
        contentView = dialogWindow.findViewById(R.id.dialog_more_info_tv_content)
    }

    /**
     * 设置课程数据
     */
    fun bindInfo(data: Map<*, *>) {
        // Each key must map to a String; a missing key or a non-String value makes the cast throw.
        titleView?.text = data["title"] as String
        countView?.text = data["label"] as String
        contentView?.text = data["intro"] as String
    }

    fun show() {
        dialog?.show()
    }
}
