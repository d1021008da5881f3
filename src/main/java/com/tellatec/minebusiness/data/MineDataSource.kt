/*
 * Fetches the server group for a position with one blocking GET to the assembly/index endpoint. It
 * sends the common parameters plus fixed time, app_v and is_preview values, and passes the typed
 * response through extractData. MineRepo runs it on the IO dispatcher.
 */
package com.tellatec.minebusiness.data

import com.tellatec.archservice.data.kt.extractData
import com.tellatec.commonservice.AppOptions
import com.tellatec.minebusiness.model.ServerGroupRepoBean
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.NetHelper

object MineDataSource {
    /**
     * Computed once, when the object is first used, so the base URL stays fixed from then on.
     */
    private val baseUrl = AppOptions.EnvironmentConfig.getBaseUrl() + "assembly/index"

    private val loginServiceLazy = lazy {
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    fun fetchServerGroup(position: String): ServerGroupRepoBean? {
        val req = NetHelper.getInstance()
            .doGet()
            .addParams(AppOptions.CommonConfig.getCommonParams())
            .addParam("position", position)
            .addParam("time", "0")
            .addParam("app_v", "1.2.0")
            .addParam("is_preview", "0")
            .url(baseUrl)
            .build()
            .execute(ServerGroupRepoBean::class.java)
        return extractData(req)
    }
}
