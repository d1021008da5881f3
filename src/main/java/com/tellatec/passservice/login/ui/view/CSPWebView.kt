/*
 * A WebView with JavaScript enabled and caching off loads a verification page, adding the app id
 * from LoginManager as a query parameter. It exposes a JavaScript object named jsBridge. The page
 * returns its result by calling jsBridge.getData with a string, which is forwarded unchanged to
 * the registered OnCSPClick. Settings are applied at construction. loadVerification must run
 * before the page can report anything, because it adds the bridge and the client.
 */
package com.tellatec.passservice.login.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tellatec.passservice.login.LoginManager

/**
 * 验证页面 WebView
 */
class CSPWebView(context: Context, attributeSet: AttributeSet) : WebView(context, attributeSet) {

    /**
     * Read on the bridge thread each time the page reports; null means results are dropped.
     */
    private var clickListener: OnCSPClick? = null

    init {
        // Runs at construction, so the settings are in place before any page is loaded.
        this@CSPWebView.configureSettings()
    }

    /**
     * web 验证地址
     */
    private val verificationUrl: String =
        "https://verify.example/jw-bookqrcode/verificationcode"

    /**
     * web 相关配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings() {
        // LOAD_NO_CACHE makes every load fetch from the network; JavaScript must be on for the
        // page to reach jsBridge.
        settings.apply {
            useWideViewPort = false
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
        }
    }

    /**
     * 加载验证页面
     */
    fun loadVerification() {
        // 注册与 H5 交互类
        addJavascriptInterface(JsBridge(), "jsBridge")
        // 设置客户端
        this@CSPWebView.initWebClient()
        // 加载验证地址
        this@CSPWebView.loadUrl(verificationUrl + "?appid=" + LoginManager.getAppId())
    }

    /**
     * 初始化 webClient
     */
    fun initWebClient() {
        // Setting any WebViewClient keeps page navigation inside this view instead of passing
        // links to another app.
        webViewClient = object : WebViewClient() {}
    }

    /**
     * H5 验证结果回调
     */
    inner class JsBridge {
        /**
         * WebView calls this from its own background thread rather than the UI thread, so the
         * listener must move any UI work elsewhere.
         */
        @JavascriptInterface
        fun getData(data: String?) {
            data!!
            // 回调验证结果
            if (clickListener != null) {
                clickListener?.onCSPClick(data)
            }
        }
    }

    /**
     * 接口回调 用于提供验证结果
     */
    interface OnCSPClick {
        fun onCSPClick(data: String?)
    }

    /**
     * Null clears the listener so later page results are ignored.
     */
    fun setOnCSPClick(clickListener: OnCSPClick?) {
        this.clickListener = clickListener
    }
}
