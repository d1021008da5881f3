/*
 * A web activity routed at "/web/hybrid" whose url, title and needRefresh fields are filled by
 * injection. It registers itself as the ComFlow, so messages from the page reach sendResult,
 * postMessage and triggerEvent. On pause and resume it calls the page function named by the
 * "eventDispatchFunction" param with a disappear or appear argument. Every resume after the first
 * reloads the page when needRefresh is 1.
 */
package com.tellatec.webservice.hybrid

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.tellatec.router.AppRouterManager
import com.tellatec.uicomponent.utils.NetworkOptManager
import com.tellatec.webservice.hybrid.panel.ComFlow
import com.tencent.smtt.sdk.ValueCallback
import kotlin.jvm.JvmField

@Route(path = "/web/hybrid")
open class HybridWebActivity : BaseWebActivity(),
        ComFlow {
    @Autowired(name = "url")
    @JvmField
    var url: String? = null

    @Autowired(name = "needRefresh")
    @JvmField
    var needRefresh = 0

    @Autowired(name = "title")
    @JvmField
    var title: String? = ""

    override fun initAgent() {
        mAgentWeb.setComFlow(this)
    }

    private var firstResume = true
    private var params = HashMap<String, String>()

    /**
     * Returns the stored value for the key, or the default when the key is absent; onPause and
     * onResume pass "" as that default.
     */
    private fun getParamOrDefault(key: String, defaultValue: String): String {
        val value = params[key]
        if (value != null) {
            return value
        }
        return defaultValue
    }

    //网络优化开启时替换为优化后的域名
    override fun getUrl(): String {
        if (NetworkOptManager.hasOptimized()) {
            // Rewrites the stored url itself, so later calls and the URL comparison in onEvent see
            // the optimized host; a null url yields "".
            url = url?.replace("legacy.web.example:446", "m.web.example")
        }
        return url ?: ""
    }

    override fun openPage(page: String?, id: String?, isFinish: Boolean, tag: String?, extra: String?, data: JSONObject?): String {
        return ""
    }

    open fun evaluateJs(functionName: String?, param: String?, handler: ValueCallback<String>?) {
        // For example, functionName "f" and param "webviewAppear" give
        // "javascript:f('webviewAppear');".
        val javascript = "javascript:$functionName('$param');"
        if (mAgentWeb != null && mAgentWeb.getWebView() != null) {
            try {
                mAgentWeb.getWebView().evaluateJavascript(javascript, handler)
            } catch (e: Exception) {
                // If evaluateJavascript throws, the script is loaded as a javascript: URL instead,
                // which skips checkedUrl.
                mAgentWeb.loadUrl(javascript)
            }
        }
    }

    override fun sendResult(action: String?, params: JSONObject?) {
        // Only "closePage" is acted on; any other action is ignored.
        when (action) {
            "closePage" -> finish()
        }
    }

    override fun postMessage(path: String?, name: String?, data: String?) {
        // A null path does nothing.
        if (path != null) {
            AppRouterManager.navigate(this, path) //path是需要跳转的页面地址
        }
    }

    override fun triggerEvent(name: String?, data: String?, callbackId: String?) {
        try {
            mAgentWeb.triggerEvent(name, data, callbackId, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        evaluateJs(
                getParamOrDefault("eventDispatchFunction", ""),
                "webviewDisappear",
                null)
    }

    override fun onResume() {
        super.onResume()
        evaluateJs(getParamOrDefault("eventDispatchFunction", ""),
                "webviewAppear",
                null)

        //加载优于刷新
        if (firstResume) {
            firstResume = !firstResume
        } else {
            if (needRefresh == 1) {
                reload2()
            }
        }
    }
}
