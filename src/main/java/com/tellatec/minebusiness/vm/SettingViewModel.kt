/*
 * Runs the same QR-code login requests as the mine screen's model, without any item list. Both
 * methods go through the base class's launch and publish the LoginRepo response to their LiveData.
 * They set the load state to LOADING, then CONTENT, or NET_ERROR when onError fires.
 */
package com.tellatec.minebusiness.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.passservice.login.data.datasource.LoginRepo
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.passservice.login.data.model.GeneQrcodeLResponse
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.MobclickUtils
import component.toolkit.utils.LogUtils

class SettingViewModel: BaseViewModel() {
    private val tag = "SettingViewModel"
    private val genQrcodeData = MutableLiveData<GeneQrcodeLResponse?>()
    val genQrcodeResult: LiveData<GeneQrcodeLResponse?>
        get() = genQrcodeData
    private val checkQrcodeData = MutableLiveData<CheckQrcodeResponse?>()
    val checkQrcodeResult: LiveData<CheckQrcodeResponse?>
        get() = checkQrcodeData
    /**
     * Only geneQrcode writes this; checkQrcode changes just the inherited loadStateFlag.
     */
    private val loadStateData = MutableLiveData<LoadState>()
    val loadState: LiveData<LoadState>
        get() = loadStateData

    /**
     * Fires the scanned analytics event only when status is "1". A null response skips the event
     * but is still posted to checkQrcodeResult, and CONTENT is set either way.
     */
    fun checkQrcode(params: Map<String, String>) {
        launch(
            block = {
                loadStateFlag.value = LoadState.LOADING
                val response = LoginRepo.checkQrcode(params)
                if (response?.status.equals("1")) {
                    MobclickUtils.onEvent(MobclickUtils.qrcodeScannedEvent)
                }
                checkQrcodeData.value = response
                loadStateFlag.value = LoadState.CONTENT
            },
            onError = {
                LogUtils.e(tag, "error=${it.message}")
                loadStateFlag.value = LoadState.NET_ERROR
            })
    }

    /**
     * The generate event is logged once the request returns, before the response is posted and
     * whatever its content. A thrown error skips it and leaves genQrcodeResult unchanged.
     */
    fun geneQrcode(params: Map<String, String>) {
        launch(
            block = {
                loadStateFlag.value = LoadState.LOADING
                loadStateData.value = LoadState.LOADING
                val response = LoginRepo.geneQrcode(params)
                MobclickUtils.onEvent(MobclickUtils.qrcodeGenerateEvent)
                genQrcodeData.value = response
                loadStateFlag.value = LoadState.CONTENT
                loadStateData.value = LoadState.CONTENT
            },
            onError = {
                LogUtils.e(tag, "error=${it.message}")
                loadStateFlag.value = LoadState.NET_ERROR
                loadStateData.value = LoadState.NET_ERROR
            })
    }

}
