/*
 * Route interceptor that stops navigation to routes flagged with requireLogin while the user is
 * not logged in, sends the user to login and remembers the blocked route. init stores the context
 * and registers for event 5242880. process checks the flag first in the URI query and then in the
 * extras. onEvent replays the remembered route once. A URI-flagged block is stored in pendingUri,
 * and an extras-flagged block in lastPath and lastExtras. The replay prefers pendingUri.
 */
package com.tellatec.bestvyk

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.LogUtils

@Interceptor(name = "登录状态验证", priority = 1)
class LoginInterceptor : IInterceptor, EventHandler {
    private val loginServiceLazy = lazy { InterfaceBinder.getInstance().getService(ILoginService::class.java) }
    private val loginService: ILoginService
        get() = loginServiceLazy.value
    private var pendingUri: Uri? = null
    private var context: Context? = null
    private var lastPath: String? = null
    private var lastExtras: Bundle? = null
    /**
     * Compared against the string form of the flag. The extras also accept any non-zero int under
     * the same key.
     */
    private val requireLoginValue = "1"

    /**
     * The operation of init interceptor.
     * 拦截器的初始化，会在Init的时候调用。
     *
     * @param context ctx
     */
    override fun init(context: Context?) {
        this.context = context
        EventDispatcher.getInstance().register(5242880, this)
    }

    /**
     * 当有路由需要拦截,会多次触发下列方法
     */
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        // 填充postcard的成员变量值
        LogisticsCenter.completion(postcard)

        val uri = postcard?.uri
        val extras = postcard?.extras
        //uri中携带参数
        if (uri != null) {
            // The query parameter is null when the key is absent, which never equals the flag, so
            // the route goes on to the extras check.
            val queryParameter = uri.getQueryParameter("requireLogin")
            if (requireLoginValue == queryParameter && !loginService.isLogin()) {
                pendingUri = uri
                // The full URI is handed to the login call as a string.
                loginService.gotoLogin(null, pendingUri.toString())
                callback?.onInterrupt(Throwable("未登录"))
                return
            }
        }
        //extras中携带参数
        if (extras != null) {
            val requireLogin = extras.getString("requireLogin")
            // The same key is read both as String and as Int. A Bundle returns the default (null
            // or 0) when the stored type differs, so either form is matched.
            val intRequireLogin = extras.getInt("requireLogin", 0)
            if (requireLoginValue == requireLogin || intRequireLogin != 0) {
                // A copy, so later changes to the postcard's bundle do not alter the stored
                // extras.
                val clone = extras.clone() as Bundle
                // The path and extras are recorded and pendingUri cleared only when the user is not
                // logged in. The replay built from lastPath carries the recorded extras.
                if (!loginService.isLogin()) {
                    lastPath = postcard?.path
                    lastExtras = clone
                    pendingUri = null
                    loginService.gotoLogin(null, "0")
                    callback?.onInterrupt(Throwable("未登录"))
                    return
                }
            }
        }
        // Reached when no flag is set or the user is already logged in.
        callback?.onContinue(postcard)
    }

    /**
     * Navigates again to the route that was intercepted, either [pendingUri] or [lastPath].
     */
    override fun onEvent(event: Event?) {
        when (event?.type) {
            5242880 -> {
            }
            else -> return
        }
        // Without a context from init there is nothing to navigate from.
        if (context == null) {
            return
        }
        // 当参数在uri中显示调用
        if (pendingUri != null) {
            val url = pendingUri!!.toString()
            LogUtils.log("-----------拦截----------url = $url")
            val parcel = ARouter.getInstance().build(Uri.parse(url))
            parcel.navigation(context!!)
            // Cleared after navigating, so each blocked route is replayed only once.
            pendingUri = null
        } // 当参数在extras中做路由传递
        else if (!TextUtils.isEmpty(lastPath)) {
            LogUtils.log("-----------拦截----------lastPath = $lastPath")
            val parcel = ARouter.getInstance().build(Uri.parse(lastPath)).with(lastExtras)
            parcel.navigation(context!!)
            lastPath = null
            lastExtras = null
        }
    }

}
