/*
 * Turns app deep-link URIs into navigation. init must run before getFirstPathSegment, because it
 * fills the lateinit scheme and host fields read there. dispatchUri uses the second path segment
 * to open an outside link, launch a WeChat mini program or fire a raw intent. Otherwise it
 * rebuilds a four-segment URI into an ARouter page route, and routeToAction rebuilds one into an
 * ARouter action service. Errors while navigating are caught and printed, so callers get nothing
 * back.
 */
package com.tellatec.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 跳转链接主类
 */
object AppRouterHelper {
    /**
     * Set only by init; reading either one before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAppRouteScheme: String
    private lateinit var mAppRouteHost: String

    //微信appId
    private var wxId: String? = null

    /**
     * 判断url的Scheme和host是否匹配
     */
    private fun matchesRoute(scheme: String, host: String): Boolean {
        // Both scheme and host must match exactly, and the string comparison is case-sensitive.
        if (mAppRouteScheme == scheme && mAppRouteHost == host) {
            return true
        }
        return false
    }

    /**
     * 获取url的第一级path
     */
    fun getFirstPathSegment(uri: Uri?): String? {
        uri ?: return null
        // A missing scheme or host becomes an empty string, so the comparison works on non-null
        // values.
        val scheme = uri.scheme ?: ""
        val host = uri.host ?: ""
        //如果不匹配目标路由，则忽略
        if (!matchesRoute(scheme, host)) {
            return null
        }
        return uri.pathSegments.getOrNull(0)
    }

    /**
     * 初始化方法
     */
    fun init(appRouteScheme: String, appRouteHost: String, wxId: String) {
        this.mAppRouteScheme = appRouteScheme
        this.mAppRouteHost = appRouteHost
        this.wxId = wxId
    }

    /**
     * 处理action的方法
     */
    fun routeToAction(uri: Uri) {
        val pathSegments: List<String>? = uri.pathSegments
        // Only links with exactly four path segments are handled; anything else is dropped without
        // a message.
        if (pathSegments == null || pathSegments.size != 4) {
            return
        }
        val path =
            "/" + pathSegments[2] + "/action"
        val scheme = uri.scheme
        val host = uri.host

        //设置参数部分
        val query = uri.encodedQuery
        var newUrl = "$scheme://$host$path?$query"
        //在之前的基础上，参数部分拼上method
        newUrl = "$newUrl&method=" + pathSegments[3]
        try {
            // The route found must implement IRouterActionService. A null result or another type
            // throws and is caught below, so nothing runs. doAction receives the original uri, not
            // the rebuilt one.
            val action =
                ARouter.getInstance().build(Uri.parse(newUrl)).navigation() as IRouterActionService
            //执行自定义的action
            action.doAction(uri)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 通用跳转方法
     *
     * @param context 上下文
     * @param uri     传递的uri
     */
    fun dispatchUri(context: Context, uri: Uri?) {
        //如果当前uri为空，则忽略
        uri ?: return
        val pathSegments: List<String>? = uri.pathSegments
        //如果当前uri的path不足两级，则忽略
        if (pathSegments == null || pathSegments.size < 2) {
            return
        }
        //针对跳转外部浏览器的处理
        if (pathSegments[1] == "out") {
            try {
                // 跳转到浏览器或者别的app等
                val url = uri.getQueryParameter("url")
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Intent.ACTION_VIEW
                // Uri.parse throws when the url parameter is missing, and startActivity throws
                // when no app handles the link; both are caught.
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        if (pathSegments[1] == "wx") {
            // 微信跳转小程序
            launchMiniProgram(context, uri)
            return
        }
        if (pathSegments[1] == "qiyiguo") {
            // 奇遇果信息流
            try {
                val url = uri.getQueryParameter("url")
                // The trimmed url value is used as the intent action string, not as its data.
                val intent = Intent(url?.trim())
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        //不是4级path的链接，则忽略
        if (pathSegments.size != 4) {
            return
        }
        //用第3、4级path拼出路由路径后跳转
        try {
            val path =
                "/" + pathSegments[2] + "/" + pathSegments[3]
            val scheme = uri.scheme
            val host = uri.host

            //设置参数部分
            val query = uri.encodedQuery
            val newUrl = "$scheme://$host$path?$query"
            ARouter.getInstance().build(Uri.parse(newUrl))
                .withTransition(R.anim.activity_in_anima, R.anim.activity_out_anima)
                .navigation(context)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun launchMiniProgram(context: Context, uri: Uri) {
            var userName: String = uri.getQueryParameter("userName") ?: ""
            var path: String = uri.getQueryParameter("path") ?: ""
            var type = 0
            try {
                // A missing type gives 0. A non-numeric one throws NumberFormatException, which is
                // swallowed, leaving 0.
                type = uri.getQueryParameter("type")?.toInt() ?: 0
            }catch (e: Exception){

            }
            if (path.isNotEmpty()){
                path = normalizePath(path)
            }
            // Nothing happens and no message is shown when wxId was never set or no userName is
            // given.
            if (!TextUtils.isEmpty(wxId)) {
                if (!TextUtils.isEmpty(userName)) {
                    val api: IWXAPI = WXAPIFactory.createWXAPI(context, wxId)
                    if (api.isWXAppInstalled) {
                        val req = WXLaunchMiniProgram.Req()
                        req.userName = userName // 小程序原始id
                        if (!TextUtils.isEmpty(path)) req.path = path // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType =
                            type// 可选打开 开发版，体验版和正式版
                        api.sendReq(req)
                    } else {
                        Toast.makeText(context, "您的设备尚未安装微信！", Toast.LENGTH_SHORT).show()
                    }
                }
        }
    }
}
