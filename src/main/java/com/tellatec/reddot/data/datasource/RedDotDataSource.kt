/*
 * Fetches and reports badge (red dot) state through NetHelper: a home-badge GET that needs no
 * login, a per-user badge GET, and a POST that marks one badge as read. Each call builds its
 * request from the configured base URL, the API host and a relative path. It executes the request
 * and unwraps the payload with extractData, so the caller gets the response model or null. The
 * user and report calls depend on the login service, sending its token as the Authorization
 * header.
 */
package com.tellatec.reddot.data.datasource

import android.text.TextUtils
import com.tellatec.archservice.data.kt.extractData
import com.tellatec.commonservice.AppOptions
import com.tellatec.reddotinterface.model.RedDotInfoResponse
import com.tellatec.reddotinterface.model.ReportRedDotResponse
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.NetHelper

object RedDotDataSource {

    /**
     * Resolved once, when the object is first initialized; every later call reads login state and
     * the token through this same reference.
     */
    private val loginService: ILoginService? = InterfaceBinder.getInstance().getService(ILoginService::class.java)

    private const val HOME_BADGES_PATH = "home/badges"
    private const val USER_BADGES_PATH = "users/userBadges"
    private const val READ_BADGE_PATH = "users/userBadges/read"

    /**
     * 获取通用红点
     */
    @Suppress("UNCHECKED_CAST")
    fun getHomeRedDotInfo(): RedDotInfoResponse? {
        val result = NetHelper.getInstance()
            .doGet()
            .baseUrl(AppOptions.CommonConfig.getBaseUrl())
            .url(AppOptions.EnvironmentConfig.getApiHost() + HOME_BADGES_PATH)
            .build()
            .execute(RedDotInfoResponse::class.java)
        return result.extractData() as RedDotInfoResponse?
    }

    /**
     *  获取用户红点信息
     */
    @Suppress("UNCHECKED_CAST")
    fun getUserRedDotInfo(): RedDotInfoResponse? {
        if (!loginService?.isLogin()!!) return null

        val result = NetHelper.getInstance()
            .doGet()
            .baseUrl(AppOptions.CommonConfig.getBaseUrl())
            .addHeader("Authorization", loginService?.getToken())
            .url(AppOptions.EnvironmentConfig.getApiHost() + USER_BADGES_PATH)
            .build()
            .execute(RedDotInfoResponse::class.java)
        return result.extractData() as RedDotInfoResponse?
    }

    /**
     *  上报用户红点信息
     */
    @Suppress("UNCHECKED_CAST")
    fun reportRedDot(id: String?) : ReportRedDotResponse? {
        if (!loginService?.isLogin()!!) return null
        // TextUtils.isEmpty treats both null and "" as empty, so no request is sent without a
        // badge id.
        if (TextUtils.isEmpty(id)) return null

        val result = NetHelper.getInstance()
            .doPost()
            .baseUrl(AppOptions.CommonConfig.getBaseUrl())
            .addHeader("Authorization", loginService?.getToken())
            .addParam("badgeId", id)
            .url(AppOptions.EnvironmentConfig.getApiHost() + READ_BADGE_PATH)
            .build()
            .execute(ReportRedDotResponse::class.java)
        return result.extractData() as ReportRedDotResponse?
    }


}
