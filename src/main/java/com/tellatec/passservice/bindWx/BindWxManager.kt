/*
 * Starts a WeChat authorization request through the WeChat open SDK and, once an authorization
 * code is supplied, binds it to the logged-in account in a coroutine. Binding goes through
 * BindWxRepo, then refreshes the user info and reports the outcome by dispatching event -103 on
 * success or -104 on a DException.
 */
package com.tellatec.passservice.bindWx

import com.tellatec.archservice.data.net.DException
import com.tellatec.passservice.bindWx.data.repo.BindWxRepo
import com.tellatec.passservice.user.UserInfoManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.App
import component.toolkit.utils.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 微信注册
 */
object BindWxManager {

    /**
     * The API object is created when this object is first used, and the init block registers the
     * app before login can send any request.
     */
    private val api: IWXAPI = WXAPIFactory.createWXAPI(App.getInstance().context, "YOUR_WX_APP_ID", true)
    init {
        api.registerApp("YOUR_WX_APP_ID")
    }

    fun login() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)
    }

    /**
     * 微信绑定
     */
    fun bindWx(params: Map<String, String>) {
        // GlobalScope is not tied to any screen, so the bind keeps running after the calling
        // activity closes.
        GlobalScope.launch {
            try {
                BindWxRepo.bindWX(params)
                UserInfoManager.requestUserInfo()
                //发送消息
                EventDispatcher.getInstance().dispatch(Event(-103, null))
            } catch (e: Exception) {
                if (e is DException) {
                    ToastUtils.show(e.msg)
                    EventDispatcher.getInstance().dispatch(Event(-104, null))
                }
            }
        }
    }
}
