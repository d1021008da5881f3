/*
 * Shows a dialog with optional title, content and one positive button plus a check box, configured
 * through the public config object before first show. onCreate inflates the layout, finds the
 * views, applies config and then wires the button click and the check box change. The button may
 * dismiss and then calls onConfirm, while each check box toggle forwards its new state to
 * onCheckedChanged without dismissing.
 */
package com.tellatec.uicomponent.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.tellatec.uicomponent.R

/**
 * Desc 支持一个按钮和一个可选勾选框以及Title、Content支持不同样式的CustomDialog
 *
 * 注：内部包含三个样式可自定义的文本区域，
 * 分别是Title、Content、Positive，按需显示样式
 */
class YkTextDialog(context: Context) : DDialog<YkTextDialog>(context) {
    private lateinit var titleTv: TextView
    private lateinit var contentTv: TextView
    private lateinit var positiveTv: TextView
    private lateinit var checkBox: CheckBox

    /**
     * Read once in bindData during onCreate, except isDismissOnClick, which the button click reads
     * each time.
     */
    val config = Config()

    private var listener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        /**
         * positive 按钮点击事件
         */
        fun onConfirm()
        /**
         * 勾选框状态变化事件
         */
        fun onCheckedChanged(chekced: Boolean)
    }

    class Config {
        var title: String? = null
        var titleColor: String? = null
        var content: String? = null
        var contentColor: String? = null
        var positiveText: String? = null
        var positiveTextColor: String? = null
        var positiveBackground: String? = null
        /**
         * True shows the box and false sets it GONE.
         */
        var checkBoxVisible: Boolean? = null
        var listener: OnDialogClickListener? = null
        var isCancelable = true
        var isCanceledOnTouchOutside = true
        /**
         * Only the positive button reads this; check box changes never dismiss.
         */
        var isDismissOnClick = true
    }

    /**
     * 回填数据至Dialog视图
     */
    private fun bindData() {
        // Title Content Positive
        setTextStyle(titleTv, config.title, config.titleColor, "")
        setTextStyle(contentTv, config.content, config.contentColor, "")
        setTextStyle(positiveTv, config.positiveText, config.positiveTextColor, config.positiveBackground)
        updateCheckBox()
        if (config.listener != null) {
            listener = config.listener
        }
        setCancelable(config.isCancelable)
        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside)
    }

    /**
     * 绑定视图监听时间
     */
    private fun bindListeners() {
        positiveTv.setOnClickListener { v -> onPositiveClick(this@YkTextDialog, v) }
        // Set after bindData, so the box's initial checked state from the layout is never
        // reported; only later changes reach the listener.
        checkBox.setOnCheckedChangeListener{ buttonView, isChecked -> onCheckedChanged(this@YkTextDialog, buttonView, isChecked)}
    }

    /**
     * With isDismissOnClick true, the dialog is dismissed before onConfirm runs.
     */
    private fun onPositiveClick(dialog: YkTextDialog, view: View) {
        if (dialog.config.isDismissOnClick) {
            dialog.dismiss()
        }
        if (dialog.listener != null) {
            dialog.listener!!.onConfirm()
        }
    }

    /**
     * quitDialog carries the new checked state and is forwarded as is.
     */
    private fun onCheckedChanged(dialog: YkTextDialog, buttonView: CompoundButton, quitDialog : Boolean) {
        if (dialog.listener != null) {
            dialog.listener!!.onCheckedChanged(quitDialog)
        }
    }

    private fun initViews() {
        titleTv = findViewById<View>(R.id.dialog_yk_title) as TextView
        contentTv = findViewById<View>(R.id.dialog_yk_content) as TextView
        positiveTv = findViewById<View>(R.id.dialog_yk_yes) as TextView
        checkBox = findViewById<View>(R.id.dialog_yk_cb) as CheckBox
    }

    private fun updateCheckBox() {
        // 未设置时保持布局中的默认可见性
        if (config.checkBoxVisible != null) {
            checkBox.visibility = if (config.checkBoxVisible!!) View.VISIBLE else View.GONE
        }
    }

    /**
     * Empty text leaves the view's text and visibility as the layout defines them; otherwise the
     * text is shown as VISIBLE and a color that parseColor accepts is applied, while a rejected
     * one is printed and ignored.
     */
    private fun setTextStyle(view: TextView, text: String?, textColor: String?, textBgColor: String?) {
        if (!TextUtils.isEmpty(text)) {
            view.text = text
            view.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(textColor)) {
                try {
                    view.setTextColor(Color.parseColor(textColor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * setContentView must come before initViews, which fills the lateinit views that bindData and
     * bindListeners read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_yk_text)
        if (getGravity() == Gravity.CENTER) {
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 以系统弹窗类型显示
            setSystemAlertTypeIfAllowed()
        }
        setFullScreen(true)
        initViews()
        bindData()
        bindListeners()
    }
}
