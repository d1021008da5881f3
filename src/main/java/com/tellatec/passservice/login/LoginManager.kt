/*
 * Stores the login token in the shared-preferences store "dybx_sp_common_config" under the key
 * "token" and runs login and logout as GlobalScope coroutines. Callers must run init before
 * reading hostUrl or the protocol lists. Logout clears the token and the user info, while login
 * writes the token from the auth response. Both then signal UserInfoManager.handler with message
 * codes: 1 after a remote logout, and 3 after a login.
 */
package com.tellatec.passservice.login

import com.tellatec.archservice.data.net.DException
import com.tellatec.passservice.login.data.datasource.LoginRepo
import com.tellatec.passservice.user.UserInfoManager
import component.toolkit.utils.LogUtils
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LoginManager {
    /**
     * These are lateinit, so reading one before init throws UninitializedPropertyAccessException.
     */
    lateinit var hostUrl: String
    lateinit var userProtocolTextList: List<String>
    lateinit var userProtocolUrlList: List<String>

    fun init(
        hostUrl: String,
        userProtocolTextList: List<String>,
        userProtocolUrlList: List<String>
    ) {
        this.hostUrl = hostUrl
        this.userProtocolTextList = userProtocolTextList
        this.userProtocolUrlList = userProtocolUrlList
    }


    fun getToken(): String {
        // Returns an empty string when no token is stored.
        return SPUtils.getInstance("dybx_sp_common_config").getString("token", "")
    }

    /**
     * The captcha comes before an SMS code is sent.
     */
    fun isCaptchaEnabled() = true

    // captcha service app id (placeholder, like the WeChat app id)
    fun getAppId() = "YOUR_CSP_APP_ID"



    /**
     * With remote set to false, only local state is cleared and no network call is made.
     */
    fun loginOut(remote: Boolean) {
        GlobalScope.launch {
            try {
                if (remote) {
                    // 登出接口
                    LoginRepo.loginOut()
                }
            } catch (e: Exception) {
                if (e is DException) {
                    ToastUtils.show(e.msg)
                }
            } finally {
                // This runs in finally, so the local session ends even when the remote logout
                // throws.
                SPUtils.getInstance("dybx_sp_common_config").put("token", "")
                // token清空，通知更新用户信息
                UserInfoManager.clearUserInfo()
                if (remote) {
                    // Message 1 is posted 300 ms later, and only for remote logouts.
                    UserInfoManager.handler.sendEmptyMessageDelayed(1, 300)
                }
            }
        }
    }
    private fun loginAuth(
        params: MutableMap<String, String>
    ) {
        GlobalScope.launch {
            try {
                val authResponse = LoginRepo.loginAuthMobile(params)
                // A null response or a missing token stores an empty string, which counts as
                // logged out.
                SPUtils.getInstance("dybx_sp_common_config").put("token", authResponse?.token?.token ?: "")
                // A present token is logged as "***" rather than in full.
                LogUtils.log("登录 - 请求结果token - ${if (authResponse?.token?.token.isNullOrEmpty()) "" else "***"}")
                LogUtils.log("登录 - 请求结果手机号 - ${authResponse?.userinfo?.mobile}")
                val userinfo = authResponse?.userinfo
                // 登录流程走完
                ToastUtils.show("登录成功")
                when {
                    // A null userinfo makes this false, so the flow goes on to message 3;
                    // bind_status "2" returns before that message is sent.
                    userinfo?.bind_status.equals("2") -> {
                        return@launch
                    }
                }
                // 其他流程
                UserInfoManager.handler.sendEmptyMessage(3)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure leaves the stored token as it was.
                ToastUtils.show(
                    if (e is DException) e.msg
                    else "登录失败，请尝试其他方式登录"
                )
            }
        }
    }
}
