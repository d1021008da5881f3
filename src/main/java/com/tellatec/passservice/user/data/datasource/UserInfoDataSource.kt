/*
 * Sends HTTP requests to fetch and update the user profile, with the login token as the
 * Authorization header, and unwraps each reply with extractData. The URLs are built from
 * UserInfoManager.hostUrl once, when the object is first initialised.
 */
package com.tellatec.passservice.user.data.datasource

import com.tellatec.archservice.data.kt.extractData
import com.tellatec.commonservice.AppOptions
import com.tellatec.passservice.login.LoginManager
import com.tellatec.passservice.user.UserInfoManager
import com.tellatec.passservice.user.data.model.UserInfoResponse
import component.net.NetHelper

object UserInfoDataSource {
    private val userInfoUrl = "${UserInfoManager.hostUrl}passport/user/userinfo"
    private val updateUrl = "${UserInfoManager.hostUrl}passport/user/update"
    private val geneQrcodeUrl = "${AppOptions.EnvironmentConfig.getHostUrl()}qrcode/generate"

    fun fetchUserInfo(): UserInfoResponse? {
        // The token is read on every call, so a newly issued token is used. execute returns the
        // parsed model directly, with no callback.
        val model = NetHelper.getInstance().doGet().baseUrl(AppOptions.CommonConfig.baseUrl).addHeader("Authorization",
            LoginManager.getToken()).url(userInfoUrl).build().execute(UserInfoResponse::class.java)
        return model.extractData()
    }


    fun postUserInfo(params:Map<String,String>): UserInfoResponse? {
        // The map is sent as the request parameters of the POST.
        val model = NetHelper.getInstance().doPost().baseUrl(AppOptions.CommonConfig.baseUrl).params(params).addHeader(
            "Authorization",
            LoginManager.getToken()).url(updateUrl).build().execute(UserInfoResponse::class.java)
        return model.extractData()
    }
}
