/*
 * Hosts a web page inside an activity. refreshUi takes the header and web view from the inflated
 * binding, builds the AgentWebView around a SecurityWebViewClient, registers for three dispatcher
 * event types and loads the URL that the subclass returns from getUrl. Every load made here goes
 * through checkedUrl, so a URL whose host is not allowed is replaced by the blocked page. The
 * shared pageLoaded flag is cleared when a load starts and set on success, on error or when
 * offline, so onLoadError acts once per load. onDestroy unregisters the same event types before it
 * destroys the web view.
 */
package com.tellatec.webservice.hybrid

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.WebService.databinding.LayoutWebBinding
import com.tellatec.WebService.databinding.MengLayoutWebBinding
import com.tellatec.archservice.R
import com.tellatec.archservice.ui.BaseActivity
import com.tellatec.uicomponent.CommonHeaderView
import com.tellatec.uicomponent.MengHeaderView
import com.tellatec.uicomponent.StateLayout
import com.tellatec.uicomponent.widget.swiperefresh.OnRefreshListener
import com.tellatec.webservice.hybrid.agent.AgentWebChromeClient
import com.tellatec.webservice.hybrid.agent.AgentWebView
import com.tellatec.webservice.hybrid.panel.WebFlow
import com.tencent.smtt.sdk.WebView
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.ToastUtils

abstract class BaseWebActivity : BaseActivity(), StateLayout.PaddingViewListener,
        WebFlow, EventHandler, OnRefreshListener {
    protected lateinit var mAgentWeb: AgentWebView
    private lateinit var webView: WebView
    private lateinit var mHeaderView: CommonHeaderView
    private lateinit var mMengHeaderView: MengHeaderView
    /**
     * Typed as Any because it may hold either of two layout bindings, and refreshUi checks which
     * one it is before reading views from it.
     */
    private lateinit var binding: Any
    /**
     * Created in initWebView, so reload2, loadUrl and loadPage only work after refreshUi has run.
     */
    private lateinit var agentWebClient: SecurityWebViewClient

    //无网络时提示，有网络时重新加载
    private val retry: (View) -> Unit = { view ->
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.network_error_tips)
        } else {
            reload2()
        }
    }

    /**
     * Stores the binding so that refreshUi can later take the header and web view from it.
     */
    override fun getUiData(): Any {
        binding = MengLayoutWebBinding.inflate(layoutInflater, null, false)
        return (binding as MengLayoutWebBinding).root
    }

    /**
     * False while a load is in progress; once it is true, onLoadError ignores further errors until
     * the next load clears it.
     */
    private var pageLoaded = false

    //主动刷新
    protected fun reload2() {
        // Clears the flag so that an error from this new load is handled again.
        pageLoaded = false
        mAgentWeb.loadUrl(agentWebClient.checkedUrl(getUrl()))
    }

    private fun initWebView() {
        // The colour int 0 is fully transparent.
        webView.setBackgroundColor(0)
        agentWebClient = SecurityWebViewClient()
        val webChromeClient = AgentWebChromeClient()
        mAgentWeb = AgentWebView(webView, agentWebClient, webChromeClient)
        // Routes load callbacks such as onLoadStart, onLoadError and onLoadResult back to this
        // activity; initAgent runs last so that overrides can use mAgentWeb.
        mAgentWeb.setWebFlow(this)
        initAgent()
    }

    open fun initAgent() {}
    override fun onLoadStart() {
        pageLoaded = false
    }

    override fun onLoadError(errorCode: Int, message: String?) {
        // For example, code 90 is ignored; the first code 91 in a load sets the flag and hides the
        // loading view when online, and a second 91 in the same load returns early.
        if (errorCode <= 90 || pageLoaded) {
            return
        }
        pageLoaded = true
        if (NetworkUtils.isConnected()) {
            mAgentWeb.hideLoading()
        }
    }

    override fun onLoadResult(success: Boolean, url: String?) {
        if (!NetworkUtils.isConnected()) {
            //网络不好的时候，不更新ui
            pageLoaded = true
            return
        }
        // On an online failure the flag stays false, so a later onLoadError for the same load can
        // still act.
        if (success) {
            pageLoaded = true
        } else {
            mAgentWeb.hideLoading()
        }
    }

    override fun setTitle(title: String?) {
    }

    abstract fun getUrl(): String

    override fun loadUrl(url: String) {
        // URLs passed in by callers are filtered by the same host check as the page URL.
        mAgentWeb.loadUrl(agentWebClient.checkedUrl(url))
    }

    //加载页面
    fun loadPage() {
        mAgentWeb.loadUrl(agentWebClient.checkedUrl(getUrl()))
    }

    override fun onReceivedTitle(title: String) {
        // Empty titles and titles beginning with "http" are skipped, so the header keeps its
        // previous text.
        if (TextUtils.isEmpty(title)) {
            return
        }
        if (title.startsWith("http")) {
            return
        }
        mMengHeaderView.leftTitle?.text = title
    }

    override fun onBackPressed() {
        // Steps back through the web history first and leaves the activity only when there is no
        // history.
        if (webView.canGoBack()) { // 表示按返回键 时的操作
            webView.goBack() // 后退
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Unregisters the same three types that refreshUi registers.
        EventDispatcher.getInstance().unregister(5242881, this)
        EventDispatcher.getInstance().unregister(2097153, this)
        EventDispatcher.getInstance().unregister(2097154, this)
        webView.destroy()
        super.onDestroy()
    }

    override fun onDisableNetViewClicked(view: View?) {
        reload2()
    }

    override fun onNewStyleBtnClicked(view: View?) {
        reload2()
    }

    /**
     * All three helpers delegate to onBackPressed, so the close title behaves the same as the back
     * icon.
     */
    companion object {
        private fun onHeaderBackClicked(activity: BaseWebActivity, view: View?) {
            activity.onBackPressed()
        }

        private fun onMengBackClicked(activity: BaseWebActivity, view: View?) {
            activity.onBackPressed()
        }

        private fun onMengCloseClicked(activity: BaseWebActivity, view: View?) {
            activity.onBackPressed()
        }
    }

    override fun reload() {
        // Only marks the page as loaded and does not fetch anything; reload2 is what reloads the
        // page.
        pageLoaded = true
    }

    override fun refreshUi() {
        // Injection must come first so that getUrl sees the injected fields, and webView must be
        // bound before initWebView wraps it; loadPage runs last because it needs agentWebClient.
        ARouter.getInstance().inject(this)
        if (binding is LayoutWebBinding) {
            mHeaderView = (binding as LayoutWebBinding).chvHeader
            mHeaderView.leftIcon.setOnClickListener { view -> onHeaderBackClicked(this, view) }
        } else if (binding is MengLayoutWebBinding) {
            webView = (binding as MengLayoutWebBinding).webView
            mMengHeaderView = (binding as MengLayoutWebBinding).chvHeader
            mMengHeaderView.leftIcon.setOnClickListener { view -> onMengBackClicked(this, view) }
            mMengHeaderView.leftTitle.setOnClickListener { view -> onMengCloseClicked(this, view) }
        }
        initWebView()
        EventDispatcher.getInstance().register(5242881, this)
        EventDispatcher.getInstance().register(2097153, this)
        EventDispatcher.getInstance().register(2097154, this)
        loadPage()
    }

    //消息处理
    override fun onEvent(event: Event?) {
        // The first two types reload the page; the third closes the activity when the event data
        // differs from the current URL.
        when (event?.getType()) {
            5242881,
            2097153 -> {
                reload2()
            }
            2097154 -> {
                //地址不同时关闭页面
                try {
                    if (getUrl() != event?.getData()) {
                    finish() }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
