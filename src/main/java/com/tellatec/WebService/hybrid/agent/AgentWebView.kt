/*
 * Turns the given WebView into a two-way page bridge. Construction enables JavaScript and DOM
 * storage, installs both clients and exposes Bridge; setWebFlow gives one WebFlow to both clients
 * for load and title reports, and setComFlow picks where page calls go. Page calls come in on a
 * non-main thread and are posted to the main looper, where comFlow is read; if it is still null at
 * that point, the call is dropped.
 */
package com.tellatec.webservice.hybrid.agent

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tellatec.webservice.hybrid.panel.ComFlow
import com.tellatec.webservice.hybrid.panel.WebFlow
import com.tencent.smtt.sdk.WebView

/**
 * A WebView with the page bridge: the page calls window.hybrid.<method>(...) for ComFlow, and
 * triggerEvent calls the page's window.hybridEvent(name, data, callbackId).
 */
@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
class AgentWebView(
    private val webView: WebView,
    private val webViewClient: AgentWebViewClient,
    private val webChromeClient: AgentWebChromeClient
) {
    private var comFlow: ComFlow? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        // Only Bridge's @JavascriptInterface methods are reachable from script; parse is not.
        webView.addJavascriptInterface(Bridge(), "hybrid")
    }

    fun setWebFlow(webFlow: WebFlow) {
        webViewClient.webFlow = webFlow
        webChromeClient.webFlow = webFlow
    }

    fun setComFlow(comFlow: ComFlow) {
        this.comFlow = comFlow
    }

    fun getWebView(): WebView = webView

    fun loadUrl(url: String) {
        // Undoes hideLoading, so the next load shows the view again.
        webView.visibility = View.VISIBLE
        webView.loadUrl(url)
    }

    /**
     * Hides the page after a failed load, so no browser error page shows.
     */
    fun hideLoading() {
        webView.visibility = View.INVISIBLE
    }

    fun triggerEvent(name: String?, data: String?, callbackId: String?, callback: com.tencent.smtt.sdk.ValueCallback<String>?) {
        // Each argument is JSON-encoded, so quotes stay inside string literals and null stays
        // null; e.g. ready, null, 7 gives "ready",null,"7".
        val args = listOf(name, data, callbackId).joinToString(",") { JSON.toJSONString(it) }
        // The && guard skips the call when the page defines no hybridEvent.
        webView.evaluateJavascript("window.hybridEvent && window.hybridEvent($args)", callback)
    }

    /**
     * Called by the page on a background thread; ComFlow runs on the main thread.
     */
    private inner class Bridge {
        @JavascriptInterface
        fun openPage(url: String?, title: String?, showHeader: Boolean, backText: String?, closeText: String?, data: String?) {
            // parse runs inside the posted task, so on the main thread; empty or invalid data
            // reaches ComFlow as null.
            mainHandler.post { comFlow?.openPage(url, title, showHeader, backText, closeText, parse(data)) }
        }

        @JavascriptInterface
        fun sendResult(callbackId: String?, data: String?) {
            mainHandler.post { comFlow?.sendResult(callbackId, parse(data)) }
        }

        @JavascriptInterface
        fun postMessage(url: String?, targetId: String?, data: String?) {
            // postMessage and triggerEvent hand data on as raw text, unparsed.
            mainHandler.post { comFlow?.postMessage(url, targetId, data) }
        }

        @JavascriptInterface
        fun triggerEvent(type: String?, action: String?, data: String?) {
            mainHandler.post { comFlow?.triggerEvent(type, action, data) }
        }

        /**
         * runCatching turns malformed JSON into null instead of an exception.
         */
        private fun parse(data: String?): JSONObject? =
            if (data.isNullOrEmpty()) null else runCatching { JSON.parseObject(data) }.getOrNull()
    }
}
