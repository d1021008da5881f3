/*
 * ARouter screen at "/web/norm" that shows a URL in an X5 WebView. refreshUi injects the "title"
 * and "url" extras, sets the header title and calls loadInitialUrl. That method builds the WebView
 * inside the refresh container, wraps the container in a StateLayout, attaches NormWebViewClient
 * and loads the URL. The retry listener and both StateLayout listener callbacks reload pageUrl.
 * Back walks the web history first, and onDestroy tears the WebView down.
 */
package com.tellatec.webservice.normal

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.WebService.databinding.LayoutWebBinding
import com.tellatec.archservice.R
import com.tellatec.archservice.ui.BaseActivity
import com.tellatec.uicomponent.StateLayout
import com.tellatec.uicomponent.utils.NetworkOptManager
import com.tencent.smtt.sdk.WebView
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.ToastUtils
import kotlin.jvm.JvmField

@Route(path = "/web/norm")
class NormalWebActivity : BaseActivity(), StateLayout.PaddingViewListener {
    /**
     * webView and mPaddingView exist only after initWebView, so onBackPressed or onDestroy running
     * before refreshUi would throw for an uninitialized lateinit.
     */
    private lateinit var webView: WebView
    private lateinit var mPaddingView: StateLayout
    /**
     * Must be set by getUiData before refreshUi reads it.
     */
    private lateinit var binding: LayoutWebBinding

    @JvmField
    @Autowired(name = "title")
    var pageTitle: String? = null

    @JvmField
    @Autowired(name = "url")
    var pageUrl: String? = null
    /**
     * Passed to StateLayout as its retry action: offline shows a toast and loads nothing,
     * otherwise it reloads pageUrl.
     */
    private var _retry: (View) -> Unit =
        retry@{ //网络不可用
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils.show(R.string.network_error_tips)
                return@retry
            }
            if (pageUrl != null) {
                webView.loadUrl(pageUrl)
            }
        }
    private var loginGuide: (View) -> Unit =
        {
        }

    override fun refreshUi() {
        // Must run before pageTitle and pageUrl are read below.
        ARouter.getInstance().inject(this)
        binding.chvHeader.centerTitle.text = pageTitle
        loadInitialUrl()
        bindClickListeners()
    }

    override fun getUiData(): Any {
        binding = LayoutWebBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun bindClickListeners() {
        // A click anywhere on the header view, not only a back button, goes through onBackPressed.
        binding.chvHeader.setOnClickListener { view: View -> this.onBackClicked(view) }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun loadInitialUrl() {
        initWebView()
        if (pageUrl != null) {
            if (NetworkOptManager.hasOptimized()) {
                pageUrl = pageUrl?.replace("mobile-old.example:446", "mobile.example", false)
            }
            webView.loadUrl(pageUrl)
        }
    }

    private fun setupWebViewClient() {
        // The client gets the StateLayout and header so it can switch states and set the page
        // title.
        webView.setWebViewClient(NormWebViewClient(mPaddingView, binding.chvHeader))
    }

    private fun configureWebSettings() {
        val settings = webView.settings
        try {
            //javaScript交互开关
            settings.setJavaScriptEnabled(true)
        } catch (e: Exception) {
            // A failure here is only printed; the remaining settings are still applied.
            e.printStackTrace()
        }
        //对ContentProvider的访问
        settings.setAllowContentAccess(true)
        //数据存储
        settings.setDomStorageEnabled(true)
        //数据库存储 API
        settings.setDatabaseEnabled(true)

        //自适应屏幕
        settings.setLoadWithOverviewMode(true)
        settings.setUseWideViewPort(true)
        //默认编码格式
        settings.setDefaultTextEncodingName("UTF-8")

        //自动播放视频
        settings.setMediaPlaybackRequiresUserGesture(false)


    }

    private fun initWebView() {
        // 创建WebView内容
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A new WebView is created each time this runs, with the Activity as its context.
        webView = WebView(this)
        webView.setLayoutParams(layoutParams)
        binding.refreshContainer.addContent(webView)
        binding.refreshContainer.setRefreshEnabled(false)
        binding.refreshContainer.setLoadMoreEnabled(false)
        // 设置内容状态
        binding.refreshContainer.setOnRefreshListener(null)

        // Must be built before setupWebViewClient, which passes mPaddingView to the client.
        mPaddingView =
            StateLayout(this).config(
                retryListener = _retry,
                onLoginGuideClickListener = loginGuide
            ).wrap(
                binding.refreshContainer
            )
        mPaddingView.setPaddingViewListener(this)
        setupWebViewClient()
        configureWebSettings()
    }

    override fun onBackPressed() {
        // Steps back through the page history before leaving the Activity.
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Blanks the page, clears history and detaches the view before destroy().
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView.clearHistory()
        val parent = webView.parent as? ViewGroup
        parent?.removeView(webView)
        webView.destroy()
        super.onDestroy()
    }

    /**
     * Like onNewStyleBtnClicked, reloads the original URL, and does nothing when pageUrl is null.
     */
    override fun onDisableNetViewClicked(view: View?) {
        if (pageUrl != null) {
            webView.loadUrl(pageUrl)
        }
    }

    override fun onNewStyleBtnClicked(view: View?) {
        if (pageUrl != null) {
            webView.loadUrl(pageUrl)
        }
    }
}
