/*
 * Shows a dialog with optional title, content, negative and positive text areas and a close icon,
 * all driven by the public config object, which callers fill before the dialog is first shown.
 * onCreate inflates the layout, looks up the views, copies config into them and then wires the
 * clicks. Positive clicks call onConfirm, while negative and close clicks both call onCancel, each
 * optionally dismissing first.
 */
package com.tellatec.uicomponent.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tellatec.uicomponent.R

/**
 * Desc 支持两个按钮和一个关闭按钮以及Title、Content支持不同样式的CustomDialog
 *
 * 注：该Dialog通常可用作支持复杂样式的单一Dialog，内部包含四个样式可自定义的文本区域，
 * 分别是Title、Content、Positive、Negative，按需显示样式和隐藏
 */
class TextDialog(context: Context) : DDialog<TextDialog>(context) {
    private lateinit var titleTv: TextView
    private lateinit var contentTv: TextView
    private lateinit var negativeTv: TextView
    private lateinit var positiveTv: TextView
    private lateinit var closeIv: ImageView

    /**
     * Texts, colors and cancel flags are read only once, in bindData during onCreate;
     * isDismissOnClick is read on every click.
     */
    val config = Config()

    /**
     * Copied from config.listener in bindData; with none set, clicks only dismiss.
     */
    private var listener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        /**
         * positive 按钮点击事件
         */
        fun onConfirm()
        /**
         * negative 按钮可取消点击事件
         */
        fun onCancel()
    }

    /**
     * Colors are strings for Color.parseColor, such as "#FF3366" or "#80000000"; a null or empty
     * text hides its view.
     */
    class Config {
        var title: String? = null
        var titleColor: String? = null
        var content: String? = null
        var contentColor: String? = null
        var negativeText: String? = null
        var negativeTextColor: String? = null
        var negativeBackground: String? = null
        var positiveText: String? = null
        var positiveTextColor: String? = null
        var positiveBackground: String? = null
        var listener: OnDialogClickListener? = null
        var isCancelable = true
        var isCanceledOnTouchOutside = true
        var isDismissOnClick = true

        constructor()
    }

    /**
     * 回填数据至Dialog视图
     */
    private fun bindData() {
        // Title Content Negative Positive
        setTextStyle(titleTv, config.title, config.titleColor, "")
        // Title and content pass an empty background color, so only the two buttons can get a
        // rounded fill.
        setTextStyle(contentTv, config.content, config.contentColor, "")
        setTextStyle(negativeTv, config.negativeText, config.negativeTextColor, config.negativeBackground)
        setTextStyle(positiveTv, config.positiveText, config.positiveTextColor, config.positiveBackground)
        if (config.listener != null) {
            listener = config.listener
        }
        // Both flags default to true, so back press and outside touches cancel unless turned off.
        setCancelable(config.isCancelable)
        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside)
    }

    /**
     * 绑定视图监听时间
     */
    private fun bindListeners() {
        positiveTv.setOnClickListener { v -> onPositiveClick(this@TextDialog, v) }
        negativeTv.setOnClickListener { v -> onNegativeClick(this@TextDialog, v) }
        // 关闭按钮与 negative 按钮一样回调 onCancel
        closeIv.setOnClickListener { v -> onCloseClick(this@TextDialog, v) }
    }

    /**
     * Dismisses first, then calls onConfirm, so the listener runs with the dismissal already
     * requested.
     */
    private fun onPositiveClick(dialog: TextDialog, view: View) {
        if (dialog.config.isDismissOnClick) {
            dialog.dismiss()
        }
        if (dialog.listener != null) {
            dialog.listener!!.onConfirm()
        }
    }

    private fun onNegativeClick(dialog: TextDialog, view: View) {
        if (dialog.config.isDismissOnClick) {
            dialog.dismiss()
        }
        if (dialog.listener != null) {
            dialog.listener!!.onCancel()
        }
    }

    private fun onCloseClick(dialog: TextDialog, view: View) {
        if (dialog.config.isDismissOnClick) {
            dialog.dismiss()
        }
        if (dialog.listener != null) {
            dialog.listener!!.onCancel()
        }
    }

    /**
     * Needs setContentView to have run; each cast throws if its id is missing from the layout or
     * names another view type.
     */
    private fun initViews() {
        titleTv = findViewById<View>(R.id.dialog_normal_tv_title) as TextView
        contentTv = findViewById<View>(R.id.dialog_normal_tv_content) as TextView
        negativeTv = findViewById<View>(R.id.dialog_normal_tv_cancel) as TextView
        positiveTv = findViewById<View>(R.id.dialog_normal_tv_sure) as TextView
        closeIv = findViewById<View>(R.id.dialog_tv_close) as ImageView
    }

    /**
     * Empty text sets the view GONE and skips all styling; otherwise each color is applied only
     * when it is non-empty and parseColor accepts it, and a rejected color is printed and left as
     * before.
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
            if (!TextUtils.isEmpty(textBgColor)) {
                try {
                    val background = GradientDrawable()
                    // 大圆角纯色背景
                    background.cornerRadius = 80f
                    // If parseColor throws here, the assignment below is skipped and the view
                    // keeps its previous background.
                    background.setColor(Color.parseColor(textBgColor))
                    view.background = background
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Order matters: views exist only after setContentView, and initViews fills the lateinit
     * fields before bindData and bindListeners read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_text)
        // Only a centered dialog is shrunk to its content and, when overlays are allowed, given the
        // system alert window type.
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
