/*
 * Title, content and two-button dialog built from a public Config that the caller fills before the
 * first show. onCreate sets the layout, sizes the window for bottom gravity or full screen, binds
 * the views, applies the config and wires the buttons, and it is the only place the config is
 * read. A button with empty text is hidden together with the divider. Each click dismisses first
 * when isDismissOnClick is set, then calls the matching listener method.
 */
package com.tellatec.uicomponent.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellatec.uicomponent.R

/**
 * DESC：标题、内容、按钮的弹窗
 */
class NormalDialog(context: Context) : DDialog<NormalDialog>(context) {

    val config = Config()
    private var listener: OnDialogClickListener? = null
    private lateinit var mTitleTv: TextView
    private lateinit var mContentTv: TextView
    private lateinit var mNegativeTv: TextView
    private lateinit var mPositiveTv: TextView
    private lateinit var mDivider: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_normal)
        if (getGravity() == Gravity.BOTTOM) {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The full-screen sizing comes after the bottom sizing, so when both hold the window fills
        // the screen with a transparent background.
        if (isFullScreen()) {
            // 设置全屏
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        initViews()// 拿到控件
        applyConfig()// 设置配置
        bindClicks()
    }

    private fun initViews() {
        //标题
        mTitleTv = findViewById(R.id.dialog_normal_tv_title)
        //内容
        mContentTv = findViewById(R.id.dialog_normal_tv_content)
        //取消
        mNegativeTv = findViewById(R.id.dialog_normal_tv_cancel)
        //确定
        mPositiveTv = findViewById(R.id.dialog_normal_tv_sure)
        //分割线
        mDivider = findViewById(R.id.dialog_normal_v_divider)
    }

    /**
     * The title is only made visible when set and otherwise keeps its layout visibility, while
     * empty content is hidden outright.
     */
    private fun applyConfig() {
        // 标题
        if (!TextUtils.isEmpty(config.title)) {
            mTitleTv.text = config.title
            mTitleTv.visibility = View.VISIBLE
        }
        // 设置内容
        if (!TextUtils.isEmpty(config.content)) {
            mContentTv.text = config.content
            mContentTv.visibility = View.VISIBLE
        } else {
            mContentTv.visibility = View.GONE
        }
        // Example: a null negativeText with positiveText "OK" hides the cancel button and the
        // divider, leaving only OK.
        if (!TextUtils.isEmpty(config.negativeText)) {
            mNegativeTv.text = config.negativeText
        } else {
            mNegativeTv.visibility = View.GONE
            mDivider.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(config.positiveText)) {
            mPositiveTv.text = config.positiveText
        } else {
            mPositiveTv.visibility = View.GONE
            mDivider.visibility = View.GONE
        }
        // 设置回调
        if (config.listener != null) {
            listener = config.listener
        }
        setCancelable(config.isCancelable)
        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside)
    }

    private fun bindClicks() {
        mPositiveTv.setOnClickListener { v: View? -> onPositiveClick(v) }
        mNegativeTv.setOnClickListener { v: View? -> onNegativeClick(v) }
    }

    private fun onPositiveClick(v: View?) {
        // 消失弹窗
        if (config.isDismissOnClick) {
            dismiss()
        }
        listener?.onPositiveClick()
    }

    private fun onNegativeClick(v: View?) {
        // 消失弹窗
        if (config.isDismissOnClick) {
            dismiss()
        }
        listener?.onNegativeClick()
    }

    interface OnDialogClickListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    /**
     * With the defaults the dialog is cancelable by back and by an outside touch, and its buttons
     * close it.
     */
    class Config {
        var title: String? = null
        var content: String? = null
        var negativeText: String? = null
        var positiveText: String? = null
        var listener: OnDialogClickListener? = null
        var isCancelable = true
        var isCanceledOnTouchOutside = true
        var isDismissOnClick = true
    }
}
