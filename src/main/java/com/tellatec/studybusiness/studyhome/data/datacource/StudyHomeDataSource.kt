/*
 * Loads the study home data through blocking GET requests made with NetHelper: the left-hand
 * subject list, and a paged content list for one subject. Each request uses the common base URL, a
 * path built from the API host, and the login token in an Authorization header. extractData then
 * turns the parsed model into a nullable result. Because the result is returned directly, the
 * caller waits for the request to finish.
 */
package com.tellatec.studybusiness.studyhome.data.datacource

import com.tellatec.archservice.data.kt.extractData
import com.tellatec.commonservice.AppOptions
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.studybusiness.studyhome.data.model.StudyContentResponse
import com.tellatec.studybusiness.studyhome.data.model.StudyLeftTabResponse
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.NetHelper

/**
 * 学习首页的远程数据源
 */
object StudyHomeDataSource {
    /**
     * Built once, when the object is first used, so a later change to apiHost does not reach these
     * URLs.
     */
    private val subjectUrl = AppOptions.EnvironmentConfig.apiHost + "study/subject" //首页左侧科目接口

    private val learningCenterUrl =
        AppOptions.EnvironmentConfig.apiHost + "study/learning_center" //首页左侧科目获取课程接口

    /**
     * Resolved on the first request; the token itself is read again on every call.
     */
    private val loginService: ILoginService by lazy {
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    /**
     * 根据科目ID，分页加载学习内容列表
     * @param nowPage Int
     * @param pageSize Int
     * @param subjectId Int
     * @return StudyContentResponse? 列表数据
     */
    fun getStudyContent(
        nowPage: Int,
        pageSize: Int,
        subjectId: Int
    ): StudyContentResponse? {
        val baseModel =
            NetHelper.getInstance().doGet().baseUrl(AppOptions.CommonConfig.getBaseUrl())
                .param("subject_id", subjectId.toString())
                .url(learningCenterUrl)
                .param("now_page", nowPage.toString())
                .param("page_size", pageSize.toString())
                .addHeader(
                    "Authorization",
                    loginService.getToken()
                )
                .build()
                .execute(StudyContentResponse::class.java)
        return baseModel.extractData()
    }

    /**
     * 学习首页左侧科目列表
     * @return StudyLeftTabResponse?  列表数据
     */
    fun getLeftTabs(): StudyLeftTabResponse? {
        val baseModel = NetHelper.getInstance().doGet()
            .baseUrl(AppOptions.CommonConfig.getBaseUrl())
            .url(subjectUrl)
            .addHeader(
                "Authorization",
                loginService.getToken()
            )
            .build()
            .execute(StudyLeftTabResponse::class.java)
        return baseModel.extractData()
    }
}
