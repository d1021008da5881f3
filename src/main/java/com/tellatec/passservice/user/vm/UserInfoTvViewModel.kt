/*
 * Requests a login QR code from LoginRepo and checks its status, running each call through launch
 * with a success block and an error block. Results are posted to read-only LiveData. Load state
 * goes to loadStateFlag, and generateQrcode also copies it into loadState.
 */
package com.tellatec.passservice.user.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.passservice.login.data.datasource.LoginRepo
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.passservice.login.data.model.GeneQrcodeLResponse
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.MobclickUtils
import component.toolkit.utils.LogUtils

class  UserInfoTvViewModel: BaseViewModel() {

    private val logTag = "UserInfoViewModel"

    private val geneQrcodeData = MutableLiveData<GeneQrcodeLResponse?>()
    val geneQrcodeResult: LiveData<GeneQrcodeLResponse?> = geneQrcodeData

    private val checkQrcodeData = MutableLiveData<CheckQrcodeResponse?>()
    val checkQrcodeResult: LiveData<CheckQrcodeResponse?> = checkQrcodeData

    /**
     * Only generateQrcode writes loadState; checkQrcode leaves it unchanged.
     */
    private val loadStateData = MutableLiveData<LoadState>()
    val loadState: LiveData<LoadState> = loadStateData

    fun checkQrcode(params: Map<String, String>) {
        launch({
            loadStateFlag.value = LoadState.LOADING
            val response = LoginRepo.checkQrcode(params)
            // A null response makes the safe call yield null, and the nullable equals returns
            // false, so the scan event fires only for status "1".
            if(response?.status.equals("1")){
                // 扫码事件
                MobclickUtils.onEvent(MobclickUtils.qrcodeScannedEvent)
            }
            // A null response is still posted, so observers must handle null.
            checkQrcodeData.value = response
            loadStateFlag.value = LoadState.CONTENT
        }, {
            LogUtils.e(logTag, "error=${it.message}")
            loadStateFlag.value = LoadState.NET_ERROR
        })
    }

    fun generateQrcode(params: Map<String, String>) {
        launch({
            loadStateFlag.value = LoadState.LOADING
            loadStateData.value = LoadState.LOADING
            val geneQrcodeResponse = LoginRepo.geneQrcode(params)
            MobclickUtils.onEvent(MobclickUtils.qrcodeGenerateEvent)
            geneQrcodeData.value = geneQrcodeResponse
            loadStateFlag.value = LoadState.CONTENT
            loadStateData.value = LoadState.CONTENT
        }, {
            // On failure the result LiveData keeps its previous value; only the load states become
            // NET_ERROR.
            LogUtils.e(logTag, "error=${it.message}")
            loadStateFlag.value = LoadState.NET_ERROR
            loadStateData.value = LoadState.NET_ERROR
        })
    }

}
