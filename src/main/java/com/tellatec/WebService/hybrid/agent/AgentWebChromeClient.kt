package com.tellatec.webservice.hybrid.agent

import com.tellatec.webservice.hybrid.panel.WebFlow
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * Reports the page title of an AgentWebView to its WebFlow.
 */
open class AgentWebChromeClient : WebChromeClient() {
    var webFlow: WebFlow? = null

    override fun onReceivedTitle(view: WebView, title: String?) {
        title?.let { webFlow?.onReceivedTitle(it) }
    }
}
