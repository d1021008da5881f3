/*
 * Each login call is moved onto Dispatchers.IO with withContext, and the suspended caller is
 * resumed with the result on its own dispatcher. The callers can be on the main thread. Every
 * function hands its params map straight to the matching LoginDataSource call and returns that
 * call's nullable response unchanged. No state is kept between calls.
 */
package com.tellatec.passservice.login.data.datasource

import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.passservice.login.data.model.GeneQrcodeLResponse
import com.tellatec.passservice.login.data.model.IdentifyCodeResponse
import com.tellatec.passservice.login.data.model.LoginAuthMobileResponse
import com.tellatec.passservice.login.data.model.LoginResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the blocking LoginDataSource requests on IO.
 */
object LoginRepo {
    /**
     * A null result from the data source reaches the caller as is, and an exception thrown inside
     * the block propagates out of withContext to the calling coroutine.
     */
    suspend fun geneQrcode(params: Map<String, String>): GeneQrcodeLResponse? =
        withContext(Dispatchers.IO) { LoginDataSource.generateQrcode(params) }

    suspend fun checkQrcode(params: Map<String, String>): CheckQrcodeResponse? =
        withContext(Dispatchers.IO) { LoginDataSource.checkQrcode(params) }

    // TV QR login, second stage: login status of the scanned code
    suspend fun loginAuthMobile(params: Map<String, String>): LoginAuthMobileResponse? =
        withContext(Dispatchers.IO) { LoginDataSource.getLoginStatus(params) }

    /**
     * Logout takes no parameters and reuses the IdentifyCodeResponse type.
     */
    suspend fun loginOut(): IdentifyCodeResponse? =
        withContext(Dispatchers.IO) { LoginDataSource.logout() }

    suspend fun getIdentifyCode(params: Map<String, String>): IdentifyCodeResponse? =
        withContext(Dispatchers.IO) { LoginDataSource.sendSmsCode(params) }

    suspend fun getVoiceCode(params: Map<String, String>): IdentifyCodeResponse? =
        withContext(Dispatchers.IO) { LoginDataSource.sendVoiceCode(params) }

    suspend fun loginCommit(params: Map<String, String>): LoginResponse? =
        withContext(Dispatchers.IO) { LoginDataSource.login(params) }

    /**
     * WeChat login and the binding of a mobile to it below return the same LoginAuthMobileResponse
     * type as the QR login status call.
     */
    suspend fun loginWeiXin(params: Map<String, String>): LoginAuthMobileResponse? =
        withContext(Dispatchers.IO) { LoginDataSource.loginWithWechat(params) }

    suspend fun wxBindMobile(params: Map<String, String>): LoginAuthMobileResponse? =
        withContext(Dispatchers.IO) { LoginDataSource.bindWechatMobile(params) }
}
