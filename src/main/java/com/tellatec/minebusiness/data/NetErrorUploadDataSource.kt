/*
 * Posts a client network-error report to base/report/client in one blocking call. It combines the
 * common parameters with the caller's parameters and adds an Authorization header taken from the
 * login service token. The deserialized response is returned as is, and NetErrorUploadRepo chooses
 * the thread it runs on.
 */
package com.tellatec.minebusiness.data

import com.tellatec.commonservice.AppOptions
import com.tellatec.minebusiness.model.NetErrorUploadRepoBean
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.NetHelper
import component.net.request.Mapper

object NetErrorUploadDataSource {

    /**
     * Looked up through InterfaceBinder only on the first access of loginService, then reused.
     */
    private val loginServiceLazy = lazy {
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    private val loginService: ILoginService
        get() = loginServiceLazy.value

    private val baseUrl = AppOptions.EnvironmentConfig.getBaseUrl() + "base/report/client"

    fun uploadNetError(params: Mapper<String, String, String>): NetErrorUploadRepoBean? {
        val req =
            NetHelper.getInstance().doPost().addParams(AppOptions.CommonConfig.getCommonParams())
                .addParams(params)
                .addHeader("Authorization", loginService.getToken())
                .url(baseUrl).build().execute(NetErrorUploadRepoBean::class.java)
        return req
    }
}
