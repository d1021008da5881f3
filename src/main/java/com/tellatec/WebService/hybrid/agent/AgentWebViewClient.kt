/*
 * Turns engine page callbacks into WebFlow events: a start, any main-frame errors, then a finish
 * that reports success only if no error came in between.
 */
package com.tellatec.webservice.hybrid.agent

import android.graphics.Bitmap
import com.tellatec.webservice.hybrid.panel.WebFlow
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Reports the page load of an AgentWebView to its WebFlow.
 */
open class AgentWebViewClient : WebViewClient() {
    var webFlow: WebFlow? = null
    private var failed = false

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Reset per navigation, so an error on the previous page does not fail this one.
        failed = false
        webFlow?.onLoadStart()
    }

    override fun onPageFinished(view: WebView, url: String) {
        // Also called after a failed load; e.g. a main page answering 404 gives onLoadError(404,
        // null) and then onLoadResult(false, url).
        webFlow?.onLoadResult(!failed, url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Errors of sub-resources such as images or scripts are ignored.
        if (request.isForMainFrame) {
            failed = true
            webFlow?.onLoadError(error.errorCode, error.description?.toString())
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        if (request.isForMainFrame) {
            failed = true
            webFlow?.onLoadError(errorResponse.statusCode, null)
        }
    }
}
