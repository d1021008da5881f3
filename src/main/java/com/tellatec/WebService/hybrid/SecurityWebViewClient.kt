/*
 * A WebView client that limits navigation to an allow list of hosts. The list starts from
 * WebServiceManager, and more entries are read from the SharedPreferences file named by the config
 * key. isAllowedUrl accepts only http or https URLs whose host matches a list entry exactly.
 * checkedUrl and both shouldOverrideUrlLoading overloads send disallowed URLs to the blocked page.
 */
package com.tellatec.webservice.hybrid

import android.util.Log
import androidx.annotation.RequiresApi
import com.tellatec.webservice.WebServiceManager
import com.tellatec.webservice.hybrid.agent.AgentWebViewClient
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import component.toolkit.utils.SPUtils
import java.net.URL

class SecurityWebViewClient : AgentWebViewClient() {

    private val allowedHosts =
        WebServiceManager.getAllowedHosts()
    private val blockedPageUrl = WebServiceManager.getBlockedPageUrl()

    init {
        try {
            val hosts = WebServiceManager.getHostConfig()
            val encryptKey = hosts?.first
            val encryptUrl = hosts?.second
            if (encryptKey != null && encryptUrl != null) {
                // For example, "a;b" reads the keys a and b from that preferences file and adds
                // each value; on an exception the hosts added so far remain.
                val values = encryptUrl.split(";")
                for (value in values) {
                    allowedHosts.add(SPUtils.getInstance(encryptKey).getString(value))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isAllowedUrl(url: String): Boolean {
        try {
            if (allowedHosts.size == 0) {
                return false
            }
            val urlStr = URL(url)
            if ("http" == urlStr.protocol || "https" == urlStr.protocol) {
                val host: String = urlStr.host
                return allowedHosts.contains(host)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * An allowed URL is returned unchanged, and any other URL becomes blockedPageUrl.
     */
    internal fun checkedUrl(url: String) = if (isAllowedUrl(url)) url else blockedPageUrl

    @RequiresApi
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        Log.i("WebLog", "----shouldOverrideUrlLoading url>23:" + request.getUrl())
        val url= request.getUrl().toString()
        // Returning true after loading the blocked page cancels the original navigation; allowed
        // URLs are left to the base client.
        return if (isAllowedUrl(url)) {
            super.shouldOverrideUrlLoading(view,request)
        } else {
            view.loadUrl(blockedPageUrl)
            true
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        Log.i("WebLog", "----shouldOverrideUrlLoading  url:" + url)
        // The String overload applies the same rule as the request overload above.
        return if (isAllowedUrl(url)) {
            super.shouldOverrideUrlLoading(view, url)
        } else {
            view.loadUrl(blockedPageUrl)
            true
        }
    }
}
