package com.tellatec.report.data.datasource

import com.tellatec.commonservice.AppOptions
import com.tellatec.report.ReportManager
import com.tellatec.report.data.model.ProgressResponse
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.NetHelper

object ReportNetDataSource {
    private val loginService = InterfaceBinder.c().b(ILoginService::class.java)

    fun postProgress(params: Map<String, String>): ProgressResponse? {
        val build = NetHelper.e().b()
            .d(AppOptions.CommonConfig.baseUrl)
            .d(params)
        return build.g("Authorization", loginService?.token.toString())
            .b(ReportManager.url)
            .e()
            .e(ProgressResponse::class.java)
    }

    fun postBesTvErrorData(params: Map<String, String>): ProgressResponse? {
        val build = NetHelper.e().b().d(AppOptions.CommonConfig.baseUrl).d(params)
        return build.g("Authorization", loginService?.token.toString())
            .b(ReportManager.bestvBkUrl)
            .e()
            .e(ProgressResponse::class.java)
    }
}
