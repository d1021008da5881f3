/*
 * Runs the login requests (SMS code, voice code, account login, WeChat login and WeChat mobile
 * binding) through LoginRepo inside BaseViewModel's launch, and publishes each result through a
 * LiveData that views observe via the getters. Every request sets the shared loadStateFlag and
 * loadingFlag to LOADING and true before calling the repo, then clears loading, posts the result
 * and sets CONTENT. On failure it logs, toasts the message, sets NET_ERROR and stores the
 * exception. Tokens from login responses are cached under "token" in the "dybx_sp_common_config"
 * preferences, and setSecretPolicyInfo turns LoginManager's protocol lists into tappable text.
 */
package com.tellatec.passservice.login.vm

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.passservice.R
import com.tellatec.passservice.login.LoginManager
import com.tellatec.passservice.login.data.datasource.LoginRepo
import com.tellatec.passservice.login.data.model.IdentifyCodeResponse
import com.tellatec.passservice.login.data.model.LoginAuthMobileResponse
import com.tellatec.passservice.login.data.model.LoginResponse
import com.tellatec.passservice.user.UserInfoManager
import com.tellatec.router.AppRouterManager
import com.tellatec.uicomponent.LoadState

import component.toolkit.utils.LogUtils
import component.toolkit.utils.ResourceUtil
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils

class LoginViewModel : BaseViewModel() {
    private val tag = "LoginViewModel"

    /**
     * Both _getIdentifyCode and _getVoiceCode post here, so observers of getIdentifyCode get both
     * results on one stream.
     */
    private val identifyCodeMutable = MutableLiveData<IdentifyCodeResponse>()
    private val identifyCodeResult: LiveData<IdentifyCodeResponse> = identifyCodeMutable

    private val loginMutable = MutableLiveData<LoginResponse>()
    private val loginResult: LiveData<LoginResponse> = loginMutable

    private val identifyCodeSpare = MutableLiveData<IdentifyCodeResponse>()
    /**
     * Holds the last exception from any request's failure block.
     */
    private val errorMutable = MutableLiveData<Exception>()

    private val weiXinLoginMutable = MutableLiveData<LoginAuthMobileResponse>()
    private val weiXinLoginResult: LiveData<LoginAuthMobileResponse> = weiXinLoginMutable
    private val bindMobileMutable = MutableLiveData<LoginAuthMobileResponse>()
    private val bindMobileResult: LiveData<LoginAuthMobileResponse> = bindMobileMutable

    private val identifyCodeSpare2 = MutableLiveData<IdentifyCodeResponse>()

    fun getIdentifyCode() = identifyCodeResult
    fun getLogin() = loginResult
    fun getBindMobile() = bindMobileResult
    fun getWeiXinLogin() = weiXinLoginResult
    /**
     * These wrap BaseViewModel's flags, which every request in this class writes, so all requests
     * share one loading and load state.
     */
    private fun loadState() = loadStateFlag
    private fun loading() = loadingFlag

    /**
     * 微信绑定手机
     */
    fun _wxBindMobile(params: Map<String, String>) {
        // launch takes a success block and a failure block, and the failure block receives the
        // thrown Exception as it.
        launch({
            loadState().value = LoadState.LOADING
            loading().value = true
            val loginResponse = LoginRepo.wxBindMobile(params)
            // The log records only whether a token came back, never the token itself.
            LogUtils.log(tag, "微信登录 - 请求结果 - ${loginResponse?.token?.token != null}")

            val sp = SPUtils.getInstance("dybx_sp_common_config")
            // A null token is not written, so the cached token stays.
            loginResponse?.token?.token?.let { sp.put("token", it) }

            // Called even when the response or its userinfo is null, in which case null is passed.
            UserInfoManager.saveUserInfo(loginResponse?.userinfo)

            // Loading is cleared before the result is posted and CONTENT is set after, so a result
            // observer already sees loading false.
            loading().value = false
            bindMobileMutable.value = loginResponse

            loadState().value = LoadState.CONTENT
        }, {
            LogUtils.log(tag, "error=" + it.message)
            ToastUtils.show(it.message)
            loading().value = false
            loadState().value = LoadState.NET_ERROR
            errorMutable.value = it
        })
    }

    fun loginWeiXin(params: Map<String, String>) {
        launch({
            loadState().value = LoadState.LOADING
            loading().value = true
            val loginResponse = LoginRepo.loginWeiXin(params)
            LogUtils.log(tag, "微信登录 - 请求结果 - ${loginResponse?.userinfo?.bind_status}")

            // The nullable equals returns false for a null response or a missing bind_status, so
            // only a bind_status of exactly "200" caches the token and user info. The response is
            // still posted either way, so observers can read bind_status themselves.
            if (loginResponse?.userinfo?.bind_status.equals("200")) {
                val sp = SPUtils.getInstance("dybx_sp_common_config")
                loginResponse?.token?.token?.let { sp.put("token", it) }

                UserInfoManager.saveUserInfo(loginResponse?.userinfo)
            }

            loading().value = false
            weiXinLoginMutable.value = loginResponse

            loadState().value = LoadState.CONTENT
        }, {
            LogUtils.log(tag, "error=" + it.message)
            ToastUtils.show(it.message)
            loading().value = false
            loadState().value = LoadState.NET_ERROR
            errorMutable.value = it
        })
    }


    /**
     * 获取验证码
     */
    fun _getIdentifyCode(params: Map<String, String>) {
        launch({
            loadState().value = LoadState.LOADING
            loading().value = true
            val identifyCodeResponse = LoginRepo.getIdentifyCode(params)
            // This logs success whenever the repo call returns without throwing, whatever the
            // response holds.
            LogUtils.log(tag, "获取验证码 - 请求结果 - 成功")
            loading().value = false
            identifyCodeMutable.value = identifyCodeResponse

            loadState().value = LoadState.CONTENT
        }, {
            LogUtils.log(tag, "error=" + it.message)
            ToastUtils.show(it.message)
            loading().value = false
            loadState().value = LoadState.NET_ERROR
            errorMutable.value = it
        })
    }

    /**
     * 获取语音验证码
     */
    fun _getVoiceCode(params: Map<String, String>) {
        launch({
            loadState().value = LoadState.LOADING
            loading().value = true
            // The voice code result goes to the same LiveData as the SMS code.
            val identifyCodeResponse = LoginRepo.getVoiceCode(params)
            LogUtils.log(tag, "获取验证码 - 请求结果 - 成功")
            loading().value = false
            identifyCodeMutable.value = identifyCodeResponse

            loadState().value = LoadState.CONTENT
        }, {
            LogUtils.log(tag, "error=" + it.message)
            ToastUtils.show(it.message)
            loading().value = false
            loadState().value = LoadState.NET_ERROR
            errorMutable.value = it
        })
    }

    /**
     * 登录
     */
    fun _loginCommit(params: Map<String, String>) {
        launch({
            loadState().value = LoadState.LOADING
            loading().value = true
            val loginResponse = LoginRepo.loginCommit(params)
            LogUtils.log(tag, "登录 - 请求结果 - ${loginResponse?.token?.token != null}")

            //缓存 token
            loginResponse?.token?.token?.let { SPUtils.getInstance("dybx_sp_common_config").put("token", it) }

            loading().value = false
            loginMutable.value = loginResponse
            loadState().value = LoadState.CONTENT
        }, {
            LogUtils.log(tag, "error=" + it.message)
            ToastUtils.show(it.message)
            loading().value = false
            loadState().value = LoadState.NET_ERROR
            errorMutable.value = it
        })
    }

    /**
     * 用“和”拼接协议名称，每个名称可点击跳转到对应协议地址
     */
    fun setSecretPolicyInfo(textView: TextView) {
        val names = LoginManager.userProtocolTextList
        val urls = LoginManager.userProtocolUrlList
        // The lists are paired by index, so each name needs exactly one URL. A mismatch throws to
        // the caller instead of building partial links.
        if (names.size != urls.size) {
            throw RuntimeException("协议名称和协议地址数量不匹配！")
        }
        var content = StringBuilder()
        for (i in names.indices) {
            if (i != 0) {
                content.append("和")
            }
            // Names are joined with the one-character separator "和". For example, names "AB" and
            // "CDE" give "AB和CDE".
            content.append("${names[i]}")
        }
        val ss = SpannableString(content.toString())

        var indexStartFirst = 0
        // If both lists are empty, the size check passes and names[0] throws
        // IndexOutOfBoundsException.
        var indexEndFirst = names[0].length
        for (i in names.indices) {
            if (i != 0) {
                // Each later span starts one past the previous end to skip the separator. For
                // example, with lengths 4 and 6, the first span is [0,4), the separator is at 4
                // and the second span is [5,11), which matches the total length 4+1+6.
                indexStartFirst = indexEndFirst + 1
                indexEndFirst = indexEndFirst + names[i].length + 1
            }

            // Each span captures its own i, so tapping a name navigates to the URL at the same
            // index.
            val clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AppRouterManager.navigate(
                        textView.context,
                        urls[i]
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    // This removes the default link underline, while the ForegroundColorSpan below
                    // supplies the colour.
                    ds.isUnderlineText = false
                }
            }
            ss.setSpan(clickSpan, indexStartFirst, indexEndFirst, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                ForegroundColorSpan(ResourceUtil.getColor(R.color.colorPrimary)),
                indexStartFirst,
                indexEndFirst,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        textView.text = ss
        // A transparent highlight hides the background that would otherwise flash when a link is
        // pressed.
        textView.highlightColor = Color.TRANSPARENT
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
