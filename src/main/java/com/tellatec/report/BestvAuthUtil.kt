package com.tellatec.report

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvezo.ott.auth.AuthSdk
import com.lanvezo.ott.auth.callback.BesTVAuthCallBack
import com.lanvezo.ott.beans.AuthUser
import com.tellatec.report.room.constants.BesTvBKConstants
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.uicomponent.utils.DeviceUtil
import com.tellatec.uicomponent.utils.NetworkOptManager
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils
import component.toolkit.utils.NetworkUtils
import com.zwwl.bindinterfaceapi.InterfaceBinder

class BestvAuthUtil {
    companion object {
        private val loginServiceLazy = lazy { InterfaceBinder.getInstance().getService(ILoginService::class.java) }
        private val userInfoServiceLazy =
            lazy { InterfaceBinder.getInstance().getService(IUserInfoService::class.java) }
        private val loginService: ILoginService
            get() = loginServiceLazy.value
        private val userInfoService: IUserInfoService
            get() = userInfoServiceLazy.value

        /**
         * Bound to the looper of the thread that first touches the companion, which must have one.
         * Every delayed retry below runs on it.
         */
        private val mainHandler = object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
            }
        }

        fun getHandler() = mainHandler

        private fun showForbiddenPage(from: String) {
            LogUtils.e("auth - from - $from - init - error to forbid")

            ReportManager.reportBesTvBKError(
                BesTvBKConstants.getForbidType(),
                "-1",
                "设备报备接口：认证失败，from - $from, skip to forbidden page"
            )
            // When apiVersion is "2", only the error report is sent and no error page opens.
            if (BesTvBKConstants.BestvAuthConst.apiVersion != "2"){
                ARouter.getInstance().build("/bestv/auth/error").withString("from", "1").navigation()
            }
        }

        /**
         * 检查 SDK 初始化结果：已初始化则发起用户鉴权，否则重试初始化
         */
        private fun checkAuth(context: Context, from: String, back: BesTVAuthCallBack?) {
            LogUtils.e("auth ------ login token - $from," +
                    ", isLogin = ${loginService.isLogin}, token = ${loginService.token}")

            BesTvBKConstants.BestvAuthConst.run {
                LogUtils.e("auth ------ bestvAuthTest() - $from, play = $authType, display = $apiVersion")
                if (AuthSdk.isInitSuccess) {
                    LogUtils.e("auth - user, from $from - isLogin = ${loginService.isLogin}, play = $authType")
                    // 已初始化，请求用户鉴权
                    if (loginService.isLogin &&
                        authType != "2" && // 1-登录授权 2-不授权
                        enabled == false
                    ) {
                        authUser(context, from, back)
                    }
                } else {
                    LogUtils.e("auth - init retry = $retryCount, bestvAuthTest() - $from, play = $authType, display = $apiVersion")

                    // retryCount persists until resetRetryCounts. Starting from 0, the first two
                    // failed checks call startAuth again, and the third opens the forbidden page.
                    retryCount++

                    if (retryCount >= 3) {
                        showForbiddenPage(from)
                    } else {
                        startAuth(context, from)
                    }
                }
            }
        }

        /**
         * 登录授权（用户鉴权）
         */
        private fun authUser(context: Context, from: String, back: BesTVAuthCallBack?) {
            val user = AuthUser().apply {
                openID = userInfoService.uid
                cellphone = userInfoService.mobile
            }

            AuthSdk.authUser(user, 3000) {
                if (it.resultCode == 0) { // 用户鉴权成功
                    BesTvBKConstants.BestvAuthConst.run {
                        LogUtils.e("auth - 用户鉴权成功，retry = $maxAttempts，play = $authType, display = $apiVersion")
                        // Setting enabled stops later checkAuth calls from running user auth
                        // again.
                        enabled = true

                        back?.onResult(it)
                    }
                } else { // 用户鉴权失败
                    BesTvBKConstants.BestvAuthConst.run {
                        LogUtils.e("auth - 用户鉴权失败 user retry = $timeoutSeconds, bestvAuthUser() - $from， play = $authType, display = $apiVersion")

                        // timeoutSeconds counts user-auth failures here. The first two failures
                        // retry after 3 s, and the third reports the error and may open the error
                        // page.
                        timeoutSeconds ++
                        if (timeoutSeconds >= 3) {
                            ReportManager.reportBesTvBKError(
                                BesTvBKConstants.getAuthErrorType(),
                                "${it.resultCode}",
                                "用户鉴权失败，resultMsg：${it.resultMsg}, from - $from"
                            )
                            if (apiVersion != "2"){
                                ARouter.getInstance().build("/bestv/auth/error").withString("from", "2").navigation()
                            }
                        } else {
                            mainHandler.postDelayed({
                                authUser(context, from, back)
                            }, 3000L)
                        }
                    }
                }
            }
        }

        /**
         * 调用鉴权
         */
        fun startAuth(context: Context, from: String, back: BesTVAuthCallBack?= null) {
            BesTvBKConstants.BestvAuthConst.run {
                LogUtils.e("auth - play = $authType, display = $apiVersion, from $from")

                // Auth proceeds only when the network is connected and isCancelRequested is true;
                // otherwise it returns silently.
                if (!NetworkUtils.isNetworkConnected()
                    || !NetworkOptManager.instance.isCancelRequested
                ) {
                    LogUtils.e("auth - un net or time, from $from")
                    return
                }

                // authType "2" skips both SDK init and the auth check.
                if (authType != "2") { //1-登录授权 2-不授权
                    if (!AuthSdk.isInitSuccess) {
                        AuthSdk.init(
                            context, true, when {
                                NetworkUtils.isEthernetConnected() -> DeviceUtil.getEthernetMac()
                                NetworkUtils.isWifiConnected() -> DeviceUtil.getWifiMac(App.getInstance().context.applicationContext)
                                else -> "未连接网络"
                            }
                        )
                        LogUtils.e("auth - init from $from")
                    }

                    // The check runs 3 s later even when init was not called here, so a repeat
                    // call schedules another check.
                    mainHandler.postDelayed({
                        checkAuth(context, from, back)
                    }, 3000L)
                }
            }
        }

        /**
         * Lets a new startAuth get the full number of attempts. It does not clear enabled.
         */
        fun resetRetryCounts() {
            BesTvBKConstants.BestvAuthConst.run {
                retryCount = 0
                timeoutSeconds = 0
                maxAttempts = 0
                errorCode = 0
            }
        }

        /**
         * Null arguments fall back to "1", meaning login auth.
         */
        fun setPlayDisplayMode(authType: String? = "1", apiVersion: String? = "1") {
            BesTvBKConstants.BestvAuthConst.let {
                it.authType = authType ?: "1"
                it.apiVersion = apiVersion ?: "1"
            }
        }
    }
}
