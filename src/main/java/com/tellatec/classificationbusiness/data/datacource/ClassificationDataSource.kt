/*
 * Fetches the assembly index content for a position from the network, or reads a cached copy of it
 * from shared preferences. The network call sends the position, a fixed time of 0 and a preview
 * flag taken from the pre-home switch, with the login token as the Authorization header. The
 * cached read resets the stored timestamp for that position if parsing throws.
 */
package com.tellatec.classificationbusiness.data.datacource

import com.tellatec.archservice.data.kt.extractData
import com.tellatec.classificationbusiness.data.model.ContentResponse
import com.tellatec.commonservice.AppOptions
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.uicomponent.utils.NetworkOptManager
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.NetHelper
import component.toolkit.utils.SPUtils

object ClassificationDataSource {
    /**
     * Built once, when the object is first initialised, so a base URL change after that is not
     * picked up.
     */
    private val assemblyIndexUrl: String = AppOptions.EnvironmentConfig.getBaseUrl() + "assembly/index"

    private val loginService: ILoginService by lazy {
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    fun fetchData(position: String): ContentResponse? {
        val preHomeSwitch = SPUtils.getInstance("sp_main").getBoolean("pre_home_switch", false)
        // Example: with the switch on the request sends is_preview=1; with it off or unset it
        // sends 0.
        val preview = if (preHomeSwitch) "1" else "0"
        SPUtils.getInstance("sp_main_subject").getLong("main_home_subject_time" + position, 0L)
        val url = assemblyIndexUrl
        NetworkOptManager.log("精选页面---开始发起网络请求----source--url=${url}")
        return NetHelper.getInstance().doGet().baseUrl(AppOptions.CommonConfig.getHost())
            .addParam("position", position)
            .addParam("time", "0").addParam("is_preview", preview)
            .url(url)
            .addHeader("Authorization", loginService.getToken())
            .build().execute(ContentResponse::class.java).extractData()
    }

    fun loadCachedData(position: String): ContentResponse? {
        return try {
            SPUtils.getInstance("sp_main_subject").getObject(
                "main_home_subject_json" + position,
                ContentResponse::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // 异常之后清理一下相关配置
            SPUtils.getInstance("sp_main_subject").put(
                "main_home_subject_time" + position,
                0L
            )
            // After a failure the cached read yields null, and the per-position timestamp has been
            // reset to 0.
            null
        }
    }
}
