/*
 * Drives a StateLayout's loading, content and error states from X5 WebView page callbacks.
 * onPageStarted clears the error flag, shows loading and arms a timeout message. onPageFinished
 * cancels that timeout, then shows content or error based on connectivity and the hasError flag.
 * The three error callbacks set hasError while the page loads. Any URL containing "javascript" is
 * ignored in both start and finish, and after a successful finish the page title is copied into
 * the optional header.
 */
package com.tellatec.webservice.normal

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.tellatec.uicomponent.CommonHeaderView
import com.tellatec.uicomponent.StateLayout
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import component.toolkit.utils.NetworkUtils

class NormWebViewClient(private val stateLayout: StateLayout, private val headerView: CommonHeaderView?) :
    WebViewClient() {
    /**
     * Reset only in onPageStarted and set by the error callbacks, so it reflects the current load
     * when onPageFinished reads it.
     */
    private var hasError: Boolean = false
    /**
     * Milliseconds the timeoutHandler waits after a page starts before it forces the error view,
     * unless onPageFinished cancels it first.
     */
    private var timeout: Long = 15000
    override fun onPageFinished(view: WebView?, url: String) {
        super.onPageFinished(view, url)
        // Skips any URL containing "javascript" so script calls do not touch the timer or layout
        // state.
        if (!url.contains("javascript")) {
            timeoutHandler.removeCallbacksAndMessages(null)
            if (!NetworkUtils.isNetworkConnected()) {
                stateLayout.stopLoading()
                // The error view appears 150 ms after stopLoading, the same delay the timeout path
                // uses.
                stateLayout.postDelayed({
                    stateLayout.showError()
                }, 150)
                // Returning here also skips the title update when offline; the hasError branch
                // relies on the !hasError check below instead.
                return
            } else if (hasError) {
                stateLayout.stopLoading()
                stateLayout.postDelayed({
                    stateLayout.showError()
                }, 150)
            } else {
                stateLayout.showContent()
            }

            //加载完成后，更新标题信息
            if (view != null && !TextUtils.isEmpty(view.title) && !hasError) {
                headerView?.centerTitle?.let {
                    it.text = view.title
                }
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (!url.contains("javascript")) {
            hasError = false
            // Drops any timeout left from a previous load before arming a new one, so only the
            // latest page can trigger it.
            timeoutHandler.removeCallbacksAndMessages(null)
            val message = Message.obtain()
            // what = 1 is the only code handleMessage reacts to.
            message.what = 1
            timeoutHandler.sendMessageDelayed(message, timeout)
            stateLayout.showLoading()
        }
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Below API 23 this legacy callback is the one that sets the flag; from API 23 the
        // request-based overload below sets it, and only for the main frame.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            hasError = true
        }
        super.onReceivedError(view, errorCode, description, failingUrl)
    }


    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError?
    ) {
        // Failures of sub-resources such as images or frames do not mark the page as failed.
        if (request.isForMainFrame) {
            hasError = true
        }
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Example: a main-frame 404 on /index.html sets the flag, a sub-request 404 for
            // /favicon.ico is ignored, and any response whose path ends in .jpg, .png or .gif is
            // ignored even for the main frame.
            if (request.isForMainFrame || !request.url.path!!.endsWith("/favicon.ico")) {
                if (!request.url.path!!.endsWith(".jpg") && !request.url.path!!.endsWith(".png") && !request.url.path!!.endsWith(
                        ".gif"
                    )
                ) {
                    hasError = true
                }
            }
        } else {
            hasError = true
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }


    /**
     * Built with no Looper argument, so it uses the Looper of the thread that constructs this
     * client.
     */
    private val timeoutHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Reached only if no onPageFinished removed the message within the timeout.
            if (msg.what == 1) {
                stateLayout.stopLoading()
                stateLayout.postDelayed({
                    stateLayout.showError()
                }, 150)
            }
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String?
    ): Boolean {
        // Every navigation loads in this same WebView; returning true means the WebView does not
        // handle it itself, and a null or empty URL is dropped with nothing loaded.
        if (!TextUtils.isEmpty(url)){
            view.loadUrl(url!!)
        }
        return true
    }


}
