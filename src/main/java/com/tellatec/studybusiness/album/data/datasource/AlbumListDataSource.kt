package com.tellatec.studybusiness.album.data.datasource

import com.tellatec.archservice.data.kt.extractData
import com.tellatec.commonservice.AppOptions
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.studybusiness.album.data.model.AlbumListResponse
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.NetHelper

object AlbumListDataSource {

    private val loginService =
        InterfaceBinder.getInstance().getService(ILoginService::class.java)

    /**
     * Built once, when the object is first used, so the base URL is read only at that moment.
     */
    private var listUrl = AppOptions.EnvironmentConfig.baseUrl() + "assembly/list"

    fun getAlbumList(params: Map<String, String>): AlbumListResponse? {
        // Common app parameters and the caller's map both go into the query, and the token is read
        // from the login service on every call.
        val baseModel = NetHelper.getInstance().doGet().params(AppOptions.CommonConfig.commonParams())
            .params(params)
            .addHeader("Authorization", loginService.getToken())
            .url(listUrl)
            .build()
            .execute(AlbumListResponse::class.java)

        // Callers get the unwrapped AlbumListResponse, or null when there is none.
        return baseModel.extractData()
    }
}
