/*
 * Shows a full-screen, transparent, undimmed dialog that holds a CSPWebView, and reloads the
 * verification page each time show is called. When the page reports a result through the web
 * view's OnCSPClick callback, the dialog clears and refills ticket and randstr from the JSON
 * reply. It passes them to the listener only when ticket is non-empty. It then dismisses itself
 * whatever the outcome. The listener has to be set before the page answers, because it is read
 * only when the result task runs.
 */
package com.tellatec.passservice.login.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.tellatec.passservice.R
import com.tellatec.passservice.login.ui.view.CSPWebView
import component.thread.FunctionalThread
import component.toolkit.utils.JsonUtils

class CSPDialog(context: Context) : Dialog(context, R.style.MyDialog) {

    /**
     * Looked up from dialog_csp in init; every use goes through ?., so without that view, setup
     * and loading do nothing.
     */
    private var webView: CSPWebView? = null
    // 点击监听
    private var listener: OnItemClickListener? = null
    // 安全验证结果
    private var ticket: String? = null
    /**
     * Both fields are only meaningful right after parseVerifyData, inside the same result task
     * that reads them.
     */
    private var randstr: String? = null

    init {
        val window: Window? = this@CSPDialog.window //得到窗口
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_csp, null)
        this@CSPDialog.setCancelable(true)
        this@CSPDialog.setCanceledOnTouchOutside(true)
        this@CSPDialog.setContentView(view)
        // The background is made transparent and the dim amount set to zero, so the screen behind
        // stays visible and undarkened; setLayout then stretches the window over the whole screen.
        window?.setBackgroundDrawable(BitmapDrawable())
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0.0f)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        webView = view.findViewById(R.id.web_view)
        // Colour 0 is ARGB with alpha 0, fully transparent, so the web page is drawn over whatever
        // shows through the transparent window.
        webView?.setBackgroundColor(0)
        // 初始化
        setupCspClick()
    }

    /**
     * Both fields are cleared first, so a reply lacking a key leaves it null instead of keeping an
     * earlier value; for example {"ticket":"t1"} gives ticket t1 and randstr null, and other keys
     * are ignored.
     */
    private fun parseVerifyData(data: String) {
        // 解析页面返回的验证结果
        ticket = null
        randstr = null
        val map = JsonUtils.jsonToMap(data)
        // If the data cannot be parsed, ticket and randstr stay null.
        if (map != null) {
            for (entry in map.entries) {
                val key = entry.key
                val value = entry.value
                Log.e("csp key : ", key)
                if ("ticket" == key) {
                    ticket = value
                } else if ("randstr" == key) {
                    randstr = value
                }
            }
        }
    }

    /**
     * 接口回调，用于向外部提供验证结果
     */
    interface OnItemClickListener {
        /**
         * Called only when ticket is non-empty; randstr may still be null.
         */
        fun onVerified(ticket: String?, randstr: String?)
    }

    private fun setupCspClick() {


        // Registered once from init; each result from the page submits one task that parses the
        // reply, may notify the listener and always dismisses, so failed or empty replies also
        // close the dialog.
        webView?.setOnCSPClick(object : CSPWebView.OnCSPClick {
            override fun onCSPClick(data: String?) {
                //主线程执行
                FunctionalThread.getInstance().task {
                    data!!
                    // 校验验证结果
                    this@CSPDialog.parseVerifyData(data)
                    // 校验通过
                    if (listener != null && !ticket.isNullOrEmpty()) {
                        // 回调到页面上
                        listener!!.onVerified(ticket, randstr)
                    }
                    // 关闭对话框
                    // 隐藏 验证窗口
                    this@CSPDialog.dismiss()
                }.onMainThread().submit()
            }
        })
    }

    /**
     * Passing null turns notifications off; the value is read when a result task runs, not when
     * the page is loaded.
     */
    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Loading starts before super.show, so every show fetches a fresh page and re-registers the
     * bridge and client on the same web view.
     */
    override fun show() {
        // 加载验证页面
        webView?.loadVerification()
        super.show()
    }

}
