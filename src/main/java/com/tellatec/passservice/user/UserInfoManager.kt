/*
 * Keeps the signed-in user's profile in the "dybx_sp_common_config" preferences, and can make
 * saving it wait on an AuthSdk authentication step. login either saves at once or calls
 * AuthSdk.authUser, retrying through handler every 3000 ms until the shared counter in
 * BesTvBKConstants.BestvAuthConst reaches 3, then reports the failure. requestUserInfo fetches the
 * profile on a coroutine and hands it to saveUserInfo, logging the user out on a lost-login or
 * unauthorized code. saveUserInfo writes each field under a fixed key and can post message 2 so
 * handler dispatches an event; clearUserInfo blanks the same keys.
 */
package com.tellatec.passservice.user

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvezo.ott.auth.AuthSdk
import com.lanvezo.ott.beans.AuthUser
import com.tellatec.archservice.data.net.DCode
import com.tellatec.archservice.data.net.DException
import com.tellatec.passservice.user.data.datasource.UserInfoRepo
import com.tellatec.passservice.user.data.model.UserInfoResponse
import com.tellatec.report.BestvAuthUtil
import com.tellatec.report.ReportManager
import com.tellatec.report.room.constants.BesTvBKConstants
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UserInfoManager {
    /**
     * Resolved from InterfaceBinder on first use, which in this object happens only when
     * requestUserInfo meets a lost-login or unauthorized error.
     */
    private val loginService: ILoginService by lazy {
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    /**
     * Must be set through init before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hostUrl: String

    fun init(hostUrl: String) {
        this.hostUrl = hostUrl
    }

    /**
     * Bound to the looper of whichever thread first touches this object; the !! throws if that
     * thread has no looper. Each handled what value dispatches one event id with an empty payload,
     * and other values are ignored. Within this object only what = 2 is sent, by saveUserInfo.
     */
    val handler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    EventDispatcher.getInstance().dispatchEvent(Event(5242881, ""))
                }

                2 -> {
                    EventDispatcher.getInstance().dispatchEvent(Event(5242884, ""))
                }

                3 -> {
                    EventDispatcher.getInstance().dispatchEvent(Event(5242880, ""))
                }
            }
        }
    }

    /**
     * auth - 用户鉴权
     */
    fun login(response: UserInfoResponse?, isSendBroadcast: Boolean = true) {
        LogUtils.e("auth - login play = ${response?.play}, display = ${response?.display}")
        // Cleared before the check below, so the save-at-once branch is taken when play is "2" or
        // when enabled is true again after setPlayDisplayMode runs.
        BesTvBKConstants.BestvAuthConst.enabled = false
        BestvAuthUtil.setPlayDisplayMode(response?.play, response?.display)
        if (response?.play == "2" || BesTvBKConstants.BestvAuthConst.enabled) {
            saveUserInfo(response, isSendBroadcast)
        } else {
            val user = AuthUser()
            user.openID = response?.uid
            user.cellphone = response?.mobile
            AuthSdk.authUser(user, 3000) {
                if (it.resultCode == 0) {
                    LogUtils.e("auth - 用户鉴权成功，play = ${BesTvBKConstants.BestvAuthConst.authType}, display = ${BesTvBKConstants.BestvAuthConst.apiVersion}")
                    BesTvBKConstants.BestvAuthConst.enabled = true
                    saveUserInfo(response, isSendBroadcast)
                } else {
                    Log.e(
                        "auth -",
                        "auth - user login retry = ${BesTvBKConstants.BestvAuthConst.maxAttempts}，play = ${BesTvBKConstants.BestvAuthConst.authType}, display = ${BesTvBKConstants.BestvAuthConst.apiVersion}"
                    )
                    // Each failed callback raises the shared counter by one. Example: starting
                    // from 0, the first and second failures give 1 and 2 and schedule another
                    // login after 3000 ms; the third gives 3 and stops retrying.
                    BesTvBKConstants.BestvAuthConst.maxAttempts =
                        BesTvBKConstants.BestvAuthConst.maxAttempts + 1
                    if (BesTvBKConstants.BestvAuthConst.maxAttempts >= 3) {
                        ToastUtils.show(App.getInstance().app, "用户鉴权失败")
                        ReportManager.reportBesTvBKError(
                            BesTvBKConstants.userLoginFailed,
                            it.resultCode.toString(),
                            it.resultMsg + "， from - Login - UserInfoManager",
                            response?.uid
                        )
                        // The error screen is skipped when display is "2"; the toast and the error
                        // report happen either way.
                        if (response?.display != "2") {
                            ARouter.getInstance().build("/bestv/auth/error").withString("from", "2").navigation()
                        }
                    } else {
                        // The retry re-enters login with the same response and flag, so enabled
                        // and the play/display mode are set again on every attempt.
                        handler.postDelayed({
                            login(response, isSendBroadcast)
                        }, 3000)
                    }
                }
            }
        }
    }

    fun requestUserInfo(isSendBroadcast: Boolean = true) {
        // Runs on GlobalScope, so saveUserInfo runs off the caller's thread; its event reaches
        // listeners only through handler.
        GlobalScope.launch {
            try {
                val response = UserInfoRepo.getUserInfo()
                saveUserInfo(response, isSendBroadcast)
            } catch (e: Exception) {
                // Only a DException carrying the lost-login or unauthorized code calls
                // loginOut(false); every other failure is dropped, with no retry and no message.
                if (e is DException) {
                    if (e.code == DCode.getLoginLostCode() || e.code == DCode.getUnauthorizedCode()) {
                        loginService.loginOut(false)
                    }
                }
            }
        }
    }

    /**
     * 清空用户信息
     */
    fun clearUserInfo() {
        // 用户相关数据
        SPUtils.getInstance("dybx_sp_common_config").put("uid", "")
        // Keys are overwritten with empty strings rather than removed, covering the same keys that
        // saveUserInfo writes.
        SPUtils.getInstance("dybx_sp_common_config").put("account", "")
        SPUtils.getInstance("dybx_sp_common_config").put("mobile", "")
        SPUtils.getInstance("dybx_sp_common_config").put("country_code", "")
        SPUtils.getInstance("dybx_sp_common_config").put("username", "")
        SPUtils.getInstance("dybx_sp_common_config").put("gender", "")
        SPUtils.getInstance("dybx_sp_common_config").put("grade_id", "")
        SPUtils.getInstance("dybx_sp_common_config").put("pic", "")
        SPUtils.getInstance("dybx_sp_common_config").put("birthday", "")
        SPUtils.getInstance("dybx_sp_common_config").put("is_set_pwd", "")
        SPUtils.getInstance("dybx_sp_common_config").put("is_user_perfect", "")
        SPUtils.getInstance("dybx_sp_common_config").put("equity_level_icon", "")
        SPUtils.getInstance("dybx_sp_common_config").put("vip_status", "")
        SPUtils.getInstance("dybx_sp_common_config").put("vip_des", "")
        // 微信开放平台登录
        SPUtils.getInstance("dybx_sp_common_config").put("wx_bind_status", "")
        SPUtils.getInstance("dybx_sp_common_config").put("wei_xin_openid", "")
        SPUtils.getInstance("dybx_sp_common_config").put("wx_head_url", "")
        SPUtils.getInstance("dybx_sp_common_config").put("wx_nick_name", "")
    }

    fun saveUserInfo(
        response: UserInfoResponse?,
        isSendBroadcast: Boolean = true
    ) {
        LogUtils.e("auth - userInfo play = ${response?.play}, display = ${response?.display}")
        // resetRetryCounts runs first, so every save passes through it, whether it comes from a
        // successful auth in login or from requestUserInfo.
        BestvAuthUtil.resetRetryCounts()
        BestvAuthUtil.setPlayDisplayMode(response?.play, response?.display)
        // If the auth SDK is not initialised it is started again with the tag "userInfo"; saving
        // continues straight away without waiting for it.
        if (!AuthSdk.isInitSuccess) {
            LogUtils.e("auth - userInfo 用户信息接口 重新初始化sdk, play = ${BesTvBKConstants.BestvAuthConst.authType}, display = ${BesTvBKConstants.BestvAuthConst.apiVersion}")
            BestvAuthUtil.startAuth(App.getInstance().app, "userInfo")
        }

        // 写入用户信息
        SPUtils.getInstance("dybx_sp_common_config").put("uid", response?.uid.toString())
        // Kotlin's toString on a null receiver returns "null", so a missing response or field
        // stores the text "null" under these keys, not an empty string.
        SPUtils.getInstance("dybx_sp_common_config").put("account", response?.account.toString())
        SPUtils.getInstance("dybx_sp_common_config").put("mobile", response?.mobile.toString())
        SPUtils.getInstance("dybx_sp_common_config")
            .put("country_code", response?.country_code.toString())
        SPUtils.getInstance("dybx_sp_common_config").put("username", response?.username.toString())
        SPUtils.getInstance("dybx_sp_common_config").put("gender", response?.gender.toString())
        SPUtils.getInstance("dybx_sp_common_config").put("grade_id", response?.grade_id.toString())
        SPUtils.getInstance("dybx_sp_common_config").put("pic", response?.pic.toString())
        SPUtils.getInstance("dybx_sp_common_config").put("birthday", response?.birthday.toString())
        SPUtils.getInstance("dybx_sp_common_config")
            .put("is_set_pwd", response?.is_set_pwd.toString())
        SPUtils.getInstance("dybx_sp_common_config")
            .put("is_user_perfect", response?.is_user_perfect.toString())
        SPUtils.getInstance("dybx_sp_common_config")
            .put("equity_level_icon", response?.vip_info?.vip_icon.toString())
        SPUtils.getInstance("dybx_sp_common_config")
            .put("wei_xin_openid", response?.openid.toString())
        SPUtils.getInstance("dybx_sp_common_config")
            .put("wx_bind_status", response?.bind_status.toString())
        // vip状态
        SPUtils.getInstance("dybx_sp_common_config")
            .put("vip_status", response?.vip_info?.status.toString())
        SPUtils.getInstance("dybx_sp_common_config")
            .put("vip_des", response?.vip_info?.vip_des.toString())
        var headUrl = response?.wechat_info?.head_url
        // Unlike the fields above, the WeChat head URL and nickname are normalised: null, empty,
        // or the text "null" becomes "", so these two keys never hold "null".
        if (TextUtils.isEmpty(headUrl) || "null" == headUrl) {
            headUrl = ""
        }
        SPUtils.getInstance("dybx_sp_common_config").put("wx_head_url", "$headUrl")
        var nickName = response?.wechat_info?.nick_name
        if (TextUtils.isEmpty(nickName) || "null" == nickName) {
            nickName = ""
        }
        SPUtils.getInstance("dybx_sp_common_config").put("wx_nick_name", "$nickName")
        if (isSendBroadcast) {
            // Sent 300 ms later through handler, so the event is dispatched on the handler's
            // looper thread, after all the writes above have been issued.
            handler.sendEmptyMessageDelayed(2, 300)
        }
    }
}
