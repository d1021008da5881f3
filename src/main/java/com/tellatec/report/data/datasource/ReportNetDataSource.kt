package com.tellatec.report.data.datasource

import com.tellatec.commonservice.AppOptions
import com.tellatec.report.ReportManager
import com.tellatec.report.data.model.ProgressResponse
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.NetHelper

object ReportNetDataSource {
    private val loginService = InterfaceBinder.getInstance().getService(ILoginService::class.java)

    fun postProgress(params: Map<String, String>): ProgressResponse? {
        val build = NetHelper.getInstance().doPost()
            .baseUrl(AppOptions.CommonConfig.baseUrl)
            .addParams(params)
        return build.addHeader("Authorization", loginService?.token.toString())
            .url(ReportManager.url)
            .build()
            .execute(ProgressResponse::class.java)
    }

    fun postBesTvErrorData(params: Map<String, String>): ProgressResponse? {
        val build = NetHelper.getInstance().doPost().baseUrl(AppOptions.CommonConfig.baseUrl).addParams(params)
        return build.addHeader("Authorization", loginService?.token.toString())
            .url(ReportManager.bestvBkUrl)
            .build()
            .execute(ProgressResponse::class.java)
    }
}
