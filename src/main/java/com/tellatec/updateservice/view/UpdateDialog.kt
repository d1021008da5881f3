/*
 * Builds the update prompt dialog. Chained setters record the title, content, button texts, click
 * listener, cancelability and dismiss-on-click into a private Config, and onCreate copies that
 * Config onto the inflated views. Text, listener and cancelable settings therefore take effect
 * only if set before the dialog is first created. Empty texts hide their views, button styling
 * follows focus, and the back key is offered to an optional MOnKeyDown listener before default
 * handling.
 */
package com.tellatec.updateservice.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellatec.UpdateService.R
import com.tellatec.uicomponent.dialog.DDialog

class UpdateDialog(context: Context) : DDialog<UpdateDialog>(context) {

    private lateinit var mPositiveTv: TextView
    private lateinit var mNegativeTv: TextView
    private lateinit var mContentTv: TextView
    private lateinit var mTitleTv: TextView
    /**
     * The listener the button handlers call; it is copied from Config in applyConfig, so it stays
     * null until onCreate has run.
     */
    private var clickListener: OnDialogClickListener? = null
    private var keyDownListener: MOnKeyDown? = null

    /**
     * Holds the builder values between the setters and onCreate, one instance per dialog.
     */
    private val config: Config = Config()

    interface OnDialogClickListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    interface MOnKeyDown {
        fun onBackPressed(dialog: Dialog): Boolean
    }

    /**
     * Plain holder read by applyConfig and by the click handlers; cancelable and dismissOnClick
     * both default to true.
     */
    private class Config {
        private var title: String? = null
        private var content: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var clickListener: OnDialogClickListener? = null
        private var cancelable = true
        private var dismissOnClick = true

        fun isCancelable(): Boolean {
            return cancelable
        }
        fun isDismissOnClick(): Boolean {
            return dismissOnClick
        }
        fun getTitle() : String? {
            return title
        }
        fun getContent() : String? {
            return content
        }
        fun getPositiveText() : String? {
            return positiveText
        }
        fun getNegativeText() : String? {
            return negativeText
        }
        fun getClickListener() : OnDialogClickListener? {
            return clickListener
        }

        fun setTitle(title: String?) {
            this.title = title
        }

        fun setContent(content: String?) {
            this.content = content
        }

        fun setNegativeText(negativeText: String?) {
            this.negativeText = negativeText
        }

        fun setPositiveText(positiveText: String?) {
            this.positiveText = positiveText
        }

        fun setClickListener(clickListener: OnDialogClickListener?) {
            this.clickListener = clickListener
        }

        fun setCancelable4(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun setReserved(z: Boolean) {
        }

        fun setDismissOnClick(dismissOnClick: Boolean) {
            this.dismissOnClick = dismissOnClick
        }
    }


    /**
     * Runs from onCreate after bindViews, because it writes into the lateinit views. A null Config
     * listener leaves clickListener unchanged, and touching outside never cancels, whatever the
     * cancelable flag says.
     */
    private fun applyConfig() {
        setTextOrHide(mTitleTv, config.getTitle())
        setTextOrHide(mContentTv, config.getContent())
        setTextOrHide(mNegativeTv, config.getNegativeText())
        setTextOrHide(mPositiveTv, config.getPositiveText())
        if (config.getClickListener() != null) {
            clickListener = config.getClickListener()
        }
        setCancelable(config.isCancelable())
        setCanceledOnTouchOutside(false)
    }

    private fun bindClickListeners() {
        mPositiveTv.setOnClickListener(View.OnClickListener { v -> onPositiveClick(v) })
        mNegativeTv.setOnClickListener(View.OnClickListener { v -> onNegativeClick(v) })
    }

    /**
     * With dismissOnClick true the dialog closes before the listener runs; UpdateActivity's first
     * dialog passes false, so that dialog stays up when the download cannot start.
     */
    private fun onPositiveClick(v: View) {
        if (config.isDismissOnClick()) {
            dismiss()
        }
        clickListener?.onPositiveClick()

    }

    private fun onNegativeClick(v: View) {
        if (config.isDismissOnClick()) {
            dismiss()
        }
        clickListener?.onNegativeClick()
    }

    /**
     * Must follow setContentView in onCreate; any read of the lateinit views before this runs
     * throws.
     */
    private fun bindViews() {
        mTitleTv = findViewById(R.id.update_title)
        mContentTv = findViewById(R.id.changelog)
        mNegativeTv = findViewById(R.id.cancel_button)
        mPositiveTv = findViewById(R.id.ensure_button)
        initButtonStyles()
    }

    /**
     * The focused button gets the shape_dialog_btn_se background with white text and the unfocused
     * one gets shape_dialog_btn_un with grey text, so focus moved by keys is visible; the positive
     * button starts focused and styled as selected.
     */
    private fun initButtonStyles() {
        mNegativeTv.background =
            context.resources.getDrawable(R.drawable.shape_dialog_btn_un)
        mNegativeTv.setTextColor(Color.parseColor("#ff999999"))
        mPositiveTv.background =
            context.resources.getDrawable(R.drawable.shape_dialog_btn_se)
        mPositiveTv.setTextColor(Color.parseColor("#ffffffff"))
        mNegativeTv.setOnFocusChangeListener { v, hasFocus ->
            val color = if (hasFocus) {
                mNegativeTv.background =
                    context.resources.getDrawable(R.drawable.shape_dialog_btn_se)
                "#ffffffff"
            } else {
                mNegativeTv.background =
                    context.resources.getDrawable(R.drawable.shape_dialog_btn_un)
                "#ff999999"
            }
            mNegativeTv.setTextColor(Color.parseColor(color))
        }
        mPositiveTv.setOnFocusChangeListener { v, hasFocus ->
            val color = if (hasFocus) {
                mPositiveTv.background =
                    context.resources.getDrawable(R.drawable.shape_dialog_btn_se)
                "#ffffffff"
            } else {
                mPositiveTv.background =
                    context.resources.getDrawable(R.drawable.shape_dialog_btn_un)
                "#ff999999"
            }
            mPositiveTv.setTextColor(Color.parseColor(color))
        }
        mPositiveTv.requestFocus()
    }

    /**
     * When text is null/empty, hide the view instead of showing it
     */
    private fun setTextOrHide(view: TextView, text: String?) {
        // Example: setNegativeText("") leaves the old text untouched and sets GONE, which is how a
        // forced update hides its decline button; null behaves the same way.
        val vis = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        if (vis == View.VISIBLE) {
            view.text = text
        }
        view.visibility = vis
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_update_dialog)
        // gravity comes from DDialog. Only centered dialogs get wrap-content size and, when the
        // overlay permission is granted, the system alert window type.
        if (getGravity() == Gravity.CENTER) {
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setSystemAlertTypeIfAllowed()
        }

        // bindViews, applyConfig and bindClickListeners must run in this order: views first, then
        // values, then handlers that read Config.
        setFullScreen(true);
        bindViews()
        applyConfig()
        bindClickListeners()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("TAG", "enter-返回键-->")
            keyDownListener?.let {
                // When the listener returns true the key is consumed here; otherwise, or when no
                // listener is set, the key goes on to the superclass.
                if (it.onBackPressed(this)) {
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /***
     * Set the dialog content.
     *
     * 设置弹窗中间内容.
     *
     * @param content
     */
    fun setContent(content: String) : UpdateDialog {
        config.setContent(content)
        return this
    }

    /***
     * Set the dialog negative button text.
     *
     * 设置弹窗中取消按钮内容。当设置为空不显示.
     *
     * @param negativeText description text
     */
    fun setNegativeText(negativeText: String) : UpdateDialog {
        config.setNegativeText(negativeText)
        return this
    }

    /**
     * Set the dialog click listener.
     *
     * 设置弹窗按钮点击监听.
     *
     * @param listener click listener
     */
    fun setOnDialogClickListener(listener: OnDialogClickListener) : UpdateDialog {
        // Stored in Config and copied to the active listener only during onCreate, so calling this
        // after the dialog is created does not change what clicks trigger.
        config.setClickListener(listener)
        return this
    }

    /**
     * Set the dialog positive button text.
     *
     * 设置弹窗中确认按钮内容，当设置为空不显示.
     *
     * @param positiveText positive text
     */
    fun setPositiveText(positiveText: String) : UpdateDialog {
        config.setPositiveText(positiveText)
        return this
    }

    /**
     * Set the dialog title.
     *
     * 设置弹窗标题，当设置为空不显示.
     *
     * @param title title text
     */
    fun setTitle(title: String): UpdateDialog {
        config.setTitle(title)
        return this
    }

    /**
     * Listening to back key event
     *
     * 监听后退键
     */
    fun setOnKeyDownListener(m: MOnKeyDown) {
        // Unlike the other setters, this returns Unit and bypasses Config, so it is not chainable
        // but works whenever it is called.
        this.keyDownListener = m
    }

    /**
     * Read on every button click, so unlike the text setters a change here also affects a dialog
     * that already exists.
     */
    fun setDismissOnClick(dismissOnClick: Boolean): UpdateDialog {
        config.setDismissOnClick(dismissOnClick)
        return this
    }

    /**
     * Only stores the flag; Dialog.setCancelable is called with it in applyConfig during onCreate.
     */
    fun setCancelable3(cancelable: Boolean): UpdateDialog {
        config.setCancelable4(cancelable)
        return this
    }

    fun setReserved(z: Boolean): UpdateDialog {
        config.setReserved(z)
        return this
    }
}
