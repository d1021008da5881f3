package com.tellatec.webservice.pure

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.archservice.ui.BaseActivity
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

@Route(path = "/web/pure")
class PureWebActivity : BaseActivity() {
    @Autowired(name = "url")
    @JvmField
    var url: String? = null
    private lateinit var webView: WebView

    override fun getUiData(): Any {
        // Each call builds a fresh WebView and overwrites the field, so refreshUi must run
        // after getUiData and configures only the latest instance.
        webView = WebView(this)
        return webView
    }

    override fun refreshUi() {
        ARouter.getInstance().inject(this)
        webView.webViewClient = WebViewClient()
        webView.settings.apply {
            try {
                javaScriptEnabled = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            domStorageEnabled = true
        }
        // A null url leaves the view blank.
        url?.let {
            webView.loadUrl(it)
        }
    }
}
