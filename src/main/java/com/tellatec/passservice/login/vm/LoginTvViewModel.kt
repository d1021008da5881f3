/*
 * Runs the TV QR-code login flow: it generates a code, polls whether it has been scanned, and
 * completes the login, with each step calling LoginRepo inside launch. Each request posts its
 * response to its own LiveData. It also moves loadStateFlag from LOADING to CONTENT, or to
 * NET_ERROR in the error lambda. Only geneQrcode also mirrors these states into loadStateLiveData.
 */
package com.tellatec.passservice.login.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.passservice.login.data.datasource.LoginRepo
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.passservice.login.data.model.GeneQrcodeLResponse
import com.tellatec.passservice.login.data.model.LoginAuthMobileResponse
import com.tellatec.passservice.user.UserInfoManager
import com.tellatec.report.BestvAuthUtil
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.MobclickUtils
import component.toolkit.utils.LogUtils
import component.toolkit.utils.SPUtils

open class LoginTvViewModel : BaseViewModel() {
    private val tag= "LoginTvViewModel"

    // 二维码相应
    private val geneQrcodeMutable = MutableLiveData<GeneQrcodeLResponse>()
    val geneQrcodeLiveData: LiveData<GeneQrcodeLResponse> = geneQrcodeMutable


    // 轮询响应
    private val checkQrcodeMutable = MutableLiveData<CheckQrcodeResponse>()
    val checkQrcodeLiveData: LiveData<CheckQrcodeResponse> = checkQrcodeMutable

    // 认证响应
    private val loginAuthMutable = MutableLiveData<LoginAuthMobileResponse>()
    val loginAuthLiveData: LiveData<LoginAuthMobileResponse> = loginAuthMutable
    /**
     * Only geneQrcode writes this, so observers see the load state of QR generation but not of
     * polling or login.
     */
    private val loadStateMutable = MutableLiveData<LoadState>()
    val loadStateLiveData: LiveData<LoadState> = loadStateMutable



    /**
     * Called once per poll. The response is posted whatever its status, and a null response skips
     * the scan event but is still posted.
     */
    fun checkQrcode(params: Map<String, String>) {
        launch({
            loadStateFlag.value = LoadState.LOADING
            var response = LoginRepo.checkQrcode(params)
            if (response?.status == "1"){
                // 扫描
                MobclickUtils.onEvent(MobclickUtils.qrcodeScannedEvent)
            }
            checkQrcodeMutable.value = response
            loadStateFlag.value = LoadState.CONTENT
        }, { e ->
            LogUtils.e(tag, "error=${e.message}")
            // On failure checkQrcodeLiveData keeps its previous value, so only the load state
            // signals the error.
            loadStateFlag.value = LoadState.NET_ERROR
        })
    }

    fun geneQrcode(params: Map<String, String>) {
        launch({
            loadStateFlag.value = LoadState.LOADING
            loadStateMutable.value = LoadState.LOADING
            var response = LoginRepo.geneQrcode(params)
            // The generate event is sent once the repository call returns, even if the response is
            // null.
            MobclickUtils.onEvent(MobclickUtils.qrcodeGenerateEvent)
            geneQrcodeMutable.value = response
            loadStateFlag.value = LoadState.CONTENT
            loadStateMutable.value = LoadState.CONTENT
        }, { e ->
            LogUtils.e(tag, "error=${e.message}")
            loadStateFlag.value = LoadState.NET_ERROR
            loadStateMutable.value = LoadState.NET_ERROR
        })
    }

    /**
     * Only login_status 3 saves anything; other statuses are posted unchanged for observers to
     * handle.
     */
    fun loginTvInfo(params: Map<String, String>) {
        launch({
            loadStateFlag.value = LoadState.LOADING
            val response = LoginRepo.loginAuthMobile(params)
            if (response?.login_status == 3) {
                // The token sits under response.token.token; if either level is null nothing is
                // stored, yet the user is still logged in below.
                response?.token?.token?.let { SPUtils.getInstance("dybx_sp_common_config").put("token", it) }
                // Runs after the token is written, so both are in place before the status 3
                // response is posted.
                // a new login gets the full number of auth attempts; login's own retries count on
                BestvAuthUtil.resetRetryCounts()
                UserInfoManager.login(response?.userinfo)
            }
            loginAuthMutable.value = response
            loadStateFlag.value = LoadState.CONTENT
        }, { e ->
            LogUtils.e(tag, "error=${e.message}")
            loadStateFlag.value = LoadState.NET_ERROR
        })
    }

}
