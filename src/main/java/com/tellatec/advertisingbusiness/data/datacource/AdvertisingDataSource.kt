/*
 * Fetches splash and operation config and uploads reports through NetHelper, returning each parsed
 * result directly to the caller rather than through a callback. Every request uses
 * CommonConfig.baseUrl and sends the login token as the Authorization header. Each response is
 * parsed as a BaseModel and unwrapped by extractData, so a non-success code surfaces as a thrown
 * DException rather than a null return.
 */
package com.tellatec.advertisingbusiness.data.datacource

import com.zwwl.bindinterfaceapi.InterfaceBinder
import com.tellatec.advertisingbusiness.data.model.AdvertisingResponse
import com.tellatec.advertisingbusiness.data.model.OperationResponse
import com.tellatec.advertisingbusiness.data.model.OperationUpload
import com.tellatec.archservice.data.kt.extractData
import com.tellatec.archservice.data.ov.BaseModel
import com.tellatec.commonservice.AppOptions
import com.tellatec.serviceinterface.interfacc.ILoginService
import component.net.NetHelper

object AdvertisingDataSource {

    /**
     * Built once, when the object first initialises, so a later change to apiHost is not picked up
     * by these paths.
     */
    private val splashScreenPath = AppOptions.EnvironmentConfig.apiHost + "config/app/splash_screen"
    private val springFramePath = AppOptions.EnvironmentConfig.apiHost + "config/app/spring_frame"
    private val reportPath = AppOptions.EnvironmentConfig.apiHost + "config/app/report"

    /**
     * Looked up in InterfaceBinder on first use, not when the object initialises.
     */
    private val loginService by lazy {
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    /**
     * Returns the data field of the response, which may be null; the cast to BaseModel is
     * unchecked, so a differently shaped result would fail when it is used, not here.
     */
    fun fetchSplashScreen(): AdvertisingResponse? {
        val model: BaseModel<AdvertisingResponse> =
            NetHelper.getInstance().doGet().baseUrl(AppOptions.CommonConfig.baseUrl)
                .url(splashScreenPath).addHeader("Authorization", loginService.getToken())
                .build()
                .execute(AdvertisingResponse::class.java) as BaseModel<AdvertisingResponse>
        return model.extractData()
    }

    /**
     * Sent as a POST with no parameters, unlike the GET used for the splash screen.
     */
    fun fetchSpringFrame(): OperationResponse? {
        val model: BaseModel<OperationResponse> =
            NetHelper.getInstance().doPost().baseUrl(AppOptions.CommonConfig.baseUrl)
                .addHeader("Authorization", loginService.getToken())
                .url(springFramePath)
                .build()
                .execute(OperationResponse::class.java) as BaseModel<OperationResponse>
        return model.extractData()
    }

    /**
     * For example, uploadReport("12", "click") posts id=12 and type=click to the report path; a
     * failing response code throws instead of returning null.
     */
    fun uploadReport(id: String, type: String): OperationUpload? {
        val model: BaseModel<OperationUpload> =
            NetHelper.getInstance().doPost().baseUrl(AppOptions.CommonConfig.baseUrl)
            .addHeader("Authorization", loginService.getToken())
            .url(reportPath)
            .addParam("id", id)
            .addParam("type", type)
            .build()
            .execute(OperationUpload::class.java) as BaseModel<OperationUpload>
        return model.extractData()
    }
}
