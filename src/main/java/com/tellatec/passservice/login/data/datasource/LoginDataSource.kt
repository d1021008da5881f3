/*
 * Wraps each login, QR code, verification code and WeChat endpoint as one function that builds a
 * request through NetHelper, sends it and returns the decoded body. Every request carries the
 * parameters from AppOptions.CommonConfig.commonHost() followed by the caller's map, and some
 * requests also send LoginManager's token as the Authorization header. Each typed, nullable result
 * comes straight back from execute and extractData rather than through a callback. Endpoint URLs
 * are built once, when the object is first initialised, so the host values read at that moment
 * stay in use.
 */
package com.tellatec.passservice.login.data.datasource

import com.tellatec.archservice.data.kt.extractData
import com.tellatec.commonservice.AppOptions
import com.tellatec.passservice.login.LoginManager
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.passservice.login.data.model.GeneQrcodeLResponse
import com.tellatec.passservice.login.data.model.IdentifyCodeResponse
import com.tellatec.passservice.login.data.model.LoginAuthMobileResponse
import com.tellatec.passservice.login.data.model.LoginResponse
import component.net.NetHelper

/**
 * As an object, it evaluates the URL properties below once, in declaration order, on first access;
 * later changes to LoginManager.hostUrl or AppOptions.EnvironmentConfig.apiHost are not seen.
 */
object LoginDataSource {

    /**
     * 检测二维码状态
     */
    private val qrcodePollingUrl: String = AppOptions.EnvironmentConfig.apiHost + "qrcode/polling"

    /**
     * Uses GET against apiHost rather than LoginManager.hostUrl, and reads the token on every
     * call, so repeated polling always sends the current token.
     */
    fun checkQrcode(params: Map<String, String>): CheckQrcodeResponse? {
        // Common parameters are added before the caller's map; which value wins on a duplicate key
        // is left to NetHelper.
        return NetHelper.getInstance()
            .doGet()
            .addParams(AppOptions.CommonConfig.commonHost())
            .addParams(params)
            .addHeader("Authorization", LoginManager.getToken())
            .url(qrcodePollingUrl)
            .build().execute(CheckQrcodeResponse::class.java)
            .extractData()
    }

    /**
     * 生成二维码
     */
    private val qrcodeGenerateUrl: String = AppOptions.EnvironmentConfig.apiHost + "qrcode/generate"

    /**
     * Same request shape as checkQrcode, a GET on apiHost with the Authorization header, but
     * decoded as GeneQrcodeLResponse.
     */
    fun generateQrcode(params: Map<String, String>): GeneQrcodeLResponse? {
        return NetHelper.getInstance()
            .doGet()
            .addParams(AppOptions.CommonConfig.commonHost())
            .addParams(params)
            .addHeader("Authorization", LoginManager.getToken())
            .url(qrcodeGenerateUrl)
            .build().execute(GeneQrcodeLResponse::class.java)
            .extractData()
    }

    /**
     * 发送短信验证码
     */
    private val smsSendUrl : String = LoginManager.hostUrl + "passport/sms/send"

    /**
     * Never calls LoginManager.getToken(), so no Authorization header is sent; all request fields
     * come from the common parameters and params.
     */
    fun sendSmsCode(params: Map<String, String>): IdentifyCodeResponse? {
        return NetHelper.getInstance()
            .doPost()
            .addParams(AppOptions.CommonConfig.commonHost())
            .addParams(params)
            .url(smsSendUrl)
            .build()
            .execute(IdentifyCodeResponse::class.java)
            .extractData()
    }

    /**
     * 用户登录
     */
    private val loginUrl : String = LoginManager.hostUrl + "passport/user/login"
    /**
     * Unlike the code-sending calls, login attaches the current token as the Authorization header
     * alongside the caller's fields.
     */
    fun login(params: Map<String, String>): LoginResponse? {
        return NetHelper.getInstance()
            .doPost()
            .addParams(AppOptions.CommonConfig.commonHost())
            .addParams(params)
            .addHeader("Authorization", LoginManager.getToken())
            .url(loginUrl)
            .build()
            .execute(LoginResponse::class.java)
            .extractData()
    }

    /**
     * Declared before its doc comment, but it is still initialised with the other URLs when the
     * object loads.
     */
    private val logoutUrl : String = LoginManager.hostUrl + "passport/login/logout"

    /**
     * 退出登录
     */
    fun logout(): IdentifyCodeResponse? {
        // Takes no caller parameters, so only the common parameters and the token are posted; the
        // reply reuses IdentifyCodeResponse, the type of the code-sending calls.
        return NetHelper.getInstance()
            .doPost()
            .addParams(AppOptions.CommonConfig.commonHost())
            .addHeader("Authorization", LoginManager.getToken())
            .url(logoutUrl)
            .build()
            .execute(IdentifyCodeResponse::class.java)
            .extractData()
    }

    /**
     * 获取登录状态
     */
    private val loginStatusUrl : String = LoginManager.hostUrl + "passport/login/status"

    /**
     * Posts with the token header and returns LoginAuthMobileResponse, the same type that the
     * WeChat and mobile-auth calls return.
     */
    fun getLoginStatus(params: Map<String, String>): LoginAuthMobileResponse? {
        return NetHelper.getInstance()
            .doPost()
            .addParams(AppOptions.CommonConfig.commonHost())
            .addParams(params)
            .addHeader("Authorization", LoginManager.getToken())
            .url(loginStatusUrl)
            .build()
            .execute(LoginAuthMobileResponse::class.java)
            .extractData()
    }

    /**
     * 微信登录
     */
    private val wechatLoginUrl : String = LoginManager.hostUrl + "passport/wechat/login"

    /**
     * Sends no Authorization header, so anything that identifies the user has to come in params.
     */
    fun loginWithWechat(params: Map<String, String>): LoginAuthMobileResponse? {
        return NetHelper.getInstance()
            .doPost()
            .addParams(AppOptions.CommonConfig.commonHost())
            .addParams(params)
            .url(wechatLoginUrl)
            .build()
            .execute(LoginAuthMobileResponse::class.java)
            .extractData()
    }

    /**
     * 绑定手机号
     */
    private val wechatBindMobileUrl : String = LoginManager.hostUrl + "passport/wechat/bind_mobile"

    /**
     * Mirrors loginWithWechat: no token header, and a different path under passport/wechat.
     */
    fun bindWechatMobile(params: Map<String, String>): LoginAuthMobileResponse? {
        return NetHelper.getInstance()
            .doPost()
            .addParams(AppOptions.CommonConfig.commonHost())
            .addParams(params)
            .url(wechatBindMobileUrl)
            .build()
            .execute(LoginAuthMobileResponse::class.java)
            .extractData()
    }

    /**
     * 手机号认证
     */
    private val mobileAuthUrl : String = LoginManager.hostUrl + "mobile/auth"

    /**
     * Its path is mobile/auth directly under hostUrl, without the passport/ prefix used by the
     * other hostUrl endpoints.
     */
    fun authMobile(params: Map<String, String>): LoginAuthMobileResponse? {
        return NetHelper.getInstance()
            .doPost()
            .addParams(AppOptions.CommonConfig.commonHost())
            .addParams(params)
            .url(mobileAuthUrl)
            .build()
            .execute(LoginAuthMobileResponse::class.java)
            .extractData()
    }

    /**
     * 发送语音验证码
     */
    private val voiceSendUrl : String = LoginManager.hostUrl + "passport/voice/send"

    /**
     * Identical in shape to sendSmsCode; only the path differs.
     */
    fun sendVoiceCode(params: Map<String, String>): IdentifyCodeResponse? {
        return NetHelper.getInstance()
            .doPost()
            .addParams(AppOptions.CommonConfig.commonHost())
            .addParams(params)
            .url(voiceSendUrl)
            .build()
            .execute(IdentifyCodeResponse::class.java)
            .extractData()
    }
}
