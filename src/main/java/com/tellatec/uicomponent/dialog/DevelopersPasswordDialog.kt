/*
 * Password prompt in which the right button compares the typed text with a password read from the
 * "config" shared preferences. On a match it calls the listener's onConfirm and dismisses;
 * otherwise it shows a toast, and the left button just dismisses. Focus listeners tint whichever
 * button has focus, and open the soft keyboard shortly after the edit field gains focus. Every
 * handler looks its view up by id, so onCreate must set the content view before anything else
 * touches the views.
 */
package com.tellatec.uicomponent.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.tellatec.uicomponent.R
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils

class DevelopersPasswordDialog(context: Context) : DDialog<DevelopersPasswordDialog>(context) {

    private var listener: OnDialogClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the findViewById calls below, which would otherwise
        // find nothing.
        setContentView(R.layout.dialog_developers_password)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The focused button gets a tinted background, and it returns to white when focus leaves.
        findViewById<TextView>(R.id.tvLeft).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> tvLeftOnFocusChanged(v, hasFocus) }
        findViewById<TextView>(R.id.tvRight).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> tvRightOnFocusChanged(v, hasFocus) }
        findViewById<EditText>(R.id.mEditText).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus-> mEditTextOnFocusChanged(v, hasFocus) }

        findViewById<TextView>(R.id.tvLeft).setOnClickListener { v -> onTvLeftClick(v) }
        findViewById<TextView>(R.id.tvRight).setOnClickListener { v -> onTvRightClick(v) }
    }

    private fun tvLeftOnFocusChanged(v: View?, hasFocus: Boolean) {
        val tvLeft = findViewById<TextView>(R.id.tvLeft)
        if (hasFocus) {
            tvLeft.setBackgroundResource(R.color.color_20000000)
        } else {
            tvLeft.setBackgroundResource(R.color.white)
        }
    }

    private fun tvRightOnFocusChanged(v: View?, hasFocus: Boolean) {
        val tvRight = findViewById<TextView>(R.id.tvRight)
        if (hasFocus) {
            tvRight.setBackgroundResource(R.color.color_20000000)
        } else {
            tvRight.setBackgroundResource(R.color.white)
        }
    }

    private fun mEditTextOnFocusChanged(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // Posting with a 100 ms delay runs the keyboard request from the view's message queue
            // after the focus change has been handled.
            findViewById<EditText>(R.id.mEditText).postDelayed({ showKeyBord() }, 100)
        }
    }

    private fun showKeyBord() {
        showSoftInput(findViewById<EditText>(R.id.mEditText), context)
    }

    private fun onTvLeftClick(v: View?) {
        dismiss()
    }

    /**
     * Both an empty entry and a wrong entry end in a toast; only an exact string match reaches the
     * listener and closes the dialog.
     */
    private fun onTvRightClick(v: View?) {
        val password = findViewById<EditText>(R.id.mEditText).text.toString()
        var tips: String? = null
        if (TextUtils.isEmpty(password)){
            tips = "请输入密码！"
        }else{
            // When no password is stored, psd is null and can never equal the non-empty input, so
            // the user gets the wrong-password toast.
            val psd= readDevPassword()
            if (password == psd){
                listener?.onConfirm(password)
                dismiss()
                return
            }else{
                tips = "密码错误！"
            }
        }
        ToastUtils.show(tips)
    }

    private fun readDevPassword(): String? {
        try {
            // The stored preference is itself a JSON object string, and the password is the field
            // of the same key inside it; a missing or malformed value ends in the catch and yields
            // null.
            return JSON.parseObject(SPUtils.getInstance("config").getString("bestv_dev_psd")).getString("bestv_dev_psd")
        }catch (e: Exception){

        }
        return null
    }


    fun getListener(): OnDialogClickListener? = listener
    /**
     * Returns the dialog for chaining; only a successful right-button check calls this listener.
     */
    fun setListener(listener: OnDialogClickListener): DevelopersPasswordDialog {
        this.listener = listener
        return this
    }

    interface OnDialogClickListener {
        fun onConfirm(password: String)
    }

    fun showSoftInput(text: EditText?, mContext: Context) {
        val inputManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        inputManager.showSoftInput(text, InputMethodManager.SHOW_FORCED)
        // 强制显示
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
}
