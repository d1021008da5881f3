/*
 * Fetches lesson course details and lesson video information with GET requests built through
 * NetHelper. Each request carries the common-host parameters, the caller's parameters and the
 * login token as the Authorization header. Both endpoint URLs are built from the API host when the
 * object is first used, and each response is unwrapped with extractData.
 */
package com.tellatec.studybusiness.detail.data.datasource

import com.tellatec.archservice.data.kt.extractData
import com.tellatec.commonservice.AppOptions
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.studybusiness.detail.data.model.LessonDetailResponse
import com.tellatec.studybusiness.detail.data.model.LessonDetailVideoResponse
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.NetHelper

object LessonDetailDataSource {
    /**
     * The service is looked up once, but getToken is called on every request, so each request
     * sends the token current at that time.
     */
    private val loginService = InterfaceBinder.getInstance().getService(ILoginService::class.java)
    private var courseDetailUrl = AppOptions.EnvironmentConfig.getApiHost() + "study/course_detail"
    private var videoUrl = AppOptions.EnvironmentConfig.getApiHost() + "study/video_url"
    fun getLessonDetail(params: Map<String,String>): LessonDetailResponse? {
        return NetHelper.getInstance().doGet().addParams(AppOptions.CommonConfig.getCommonHost())
            .addParams(params)
            .addHeader("Authorization",loginService.getToken().toString())
            .url(courseDetailUrl)
            .build()
            .execute(LessonDetailResponse::class.java)
            .extractData()
    }
    fun getLessonVideo(params: Map<String,String>): LessonDetailVideoResponse? {
        return NetHelper.getInstance().doGet().addParams(AppOptions.CommonConfig.getCommonHost())
            .addParams(params)
            .addHeader("Authorization",loginService.getToken().toString())
            .url(videoUrl)
            .build()
            .execute(LessonDetailVideoResponse::class.java)
            .extractData()
    }
}
