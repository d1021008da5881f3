/*
 * Dialog that loads one image from config.imageUrl with Glide and shows a close button over it.
 * Callers fill the public config before the first show, because onCreate reads it once to load the
 * image, copy the listener and set cancel behaviour. A click on the image or on the close button
 * can dismiss the dialog first, depending on isDismissOnClick, and then notifies the listener.
 */
package com.tellatec.uicomponent.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tellatec.uicomponent.R

/**
 * DESC：Image弹窗
 */
class ImageDialog(context: Context) : DDialog<ImageDialog>(context) {

    val config = Config()
    private var listener: OnDialogClickListener? = null
    private lateinit var mPicIv: ImageView
    private lateinit var mNegativeTv: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image)
        if (getGravity() == Gravity.CENTER) {
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setSystemAlertTypeIfAllowed()
        }
        setFullScreen(true)
        initViews()
        applyConfig()// 设置配置
        bindClicks()
    }

    private fun initViews() {
        //弹窗
        mPicIv = findViewById(R.id.dialog_iv_pic)
        //关闭按钮
        mNegativeTv = findViewById(R.id.dialog_tv_close)
    }

    private fun applyConfig() {
        Glide.with(context).load(config.imageUrl).into(mPicIv)
        if (config.listener != null) {
            listener = config.listener
        }
        setCancelable(config.isCancelable)
        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside)
    }

    private fun bindClicks() {
        mNegativeTv.setOnClickListener { v: View? -> onCloseClick(v) }
        mPicIv.setOnClickListener { v: View? -> onPicClick(v) }
    }

    private fun onCloseClick(v: View?) {
        // Dismissal happens before the callback, so listener code runs while the dialog is already
        // closing.
        if (config.isDismissOnClick) {
            dismiss()
        }
        if (listener != null) {
            listener!!.onCloseClick()
        }
    }

    private fun onPicClick(v: View?) {
        if (config.isDismissOnClick) {
            dismiss()
        }
        if (listener != null) {
            listener!!.onPicClick()
        }
    }

    interface OnDialogClickListener {
        fun onCloseClick()
        fun onPicClick()
    }

    /**
     * This config is read only in onCreate; with the defaults the dialog can be cancelled with
     * back but not by touching outside it.
     */
    class Config {
        var imageUrl: String? = null
        var listener: OnDialogClickListener? = null
        var isDismissOnClick = true
        var isCancelable = true
        var isCanceledOnTouchOutside = false
    }
}
