/*
 * Posts WeChat bind and unbind requests to the passport endpoints. Each request merges the common
 * params with the caller's params, sends the login token as Authorization, and parses the reply
 * into BindWxModel through checkResult. Callers such as BindWxRepo run these calls on an IO
 * dispatcher.
 */
package com.tellatec.passservice.bindWx.data.datasource

import com.tellatec.commonservice.AppOptions
import com.tellatec.passservice.bindWx.data.model.BindWxModel
import com.tellatec.passservice.login.LoginManager
import component.net.NetHelper

object BindWxDataSource {

    /**
     * Both URLs are built once, when the object initializes, so the base URL read at that moment
     * is kept for the life of the process.
     */
    private val bindUrl = AppOptions.EnvironmentConfig.getBaseUrl() + "passport/wechat/bind"
    private val unbindUrl = AppOptions.EnvironmentConfig.getBaseUrl() + "passport/wechat/unbound"

    /**
     * 绑定微信
     */
    fun bind(params: Map<String, String>): BindWxModel? {
        return NetHelper.getInstance().doPost()
            .params(AppOptions.CommonConfig.getCommonParams())
            .params(params)
            .addHeader("Authorization", LoginManager.getToken())
            .url(bindUrl)
            .build()
            .execute(BindWxModel::class.java)
            .checkResult() as BindWxModel?
    }

    /**
     * 解绑微信
     */
    fun unbind(params: Map<String, String>): BindWxModel? {
        return NetHelper.getInstance().doPost()
            .params(AppOptions.CommonConfig.getCommonParams())
            .params(params)
            .addHeader("Authorization", LoginManager.getToken())
            .url(unbindUrl)
            .build()
            .execute(BindWxModel::class.java)
            .checkResult() as BindWxModel?
    }
}
