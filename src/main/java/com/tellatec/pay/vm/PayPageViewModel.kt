/*
 * Drives a payment page: each public method runs one repository call through the base class's
 * launch, stores the result in a private MutableLiveData and exposes it read-only to observers.
 * loadGoodsDetails and geneQrcode also set the shared loadStateFlag to LOADING, and to NET_ERROR
 * on failure. Only geneQrcode and showContent set CONTENT. checkQrcode and checkOrderIsPay leave
 * that flag alone and only log errors.
 */
package com.tellatec.pay.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.passservice.login.data.datasource.LoginRepo
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.pay.data.model.GeneQrcodeResponse
import com.tellatec.pay.data.model.GoodsDetails
import com.tellatec.pay.data.model.OrderIsPayResponse
import com.tellatec.pay.data.repo.PayRepo
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.MobclickUtils
import component.toolkit.utils.LogUtils

class PayPageViewModel : BaseViewModel() {
    private val logTag = "PayPageViewModel"

    private val goodsDetailsData = MutableLiveData<GoodsDetails>()
    val goodsDetails: LiveData<GoodsDetails> = goodsDetailsData

    private val qrcodeData = MutableLiveData<GeneQrcodeResponse>()
    val qrcode: LiveData<GeneQrcodeResponse> = qrcodeData

    private val checkQrcodeData = MutableLiveData<CheckQrcodeResponse>()
    val checkQrcode: LiveData<CheckQrcodeResponse> = checkQrcodeData

    private val orderIsPayData = MutableLiveData<OrderIsPayResponse>()
    val orderIsPay: LiveData<OrderIsPayResponse> = orderIsPayData

    fun loadGoodsDetails(goods_id: String, goods_type: String) {
        launch({
            loadStateFlag.value = LoadState.LOADING
            val goodsDetails = PayRepo.goodsDetails(goods_id, goods_type)
            goodsDetailsData.value = goodsDetails
        }, {
            LogUtils.e(logTag, "error=" + it.message)
            loadStateFlag.value = LoadState.NET_ERROR
        })
    }

    fun geneQrcode(params: Map<String, String>) {
        launch({
            loadStateFlag.value = LoadState.LOADING
            val geneQrcode = PayRepo.geneQrcode(params)
            // The generate event is recorded only after the repository call returns without
            // throwing, so failed requests are not counted.
            MobclickUtils.onEvent(MobclickUtils.qrcodeGenerateEvent)
            qrcodeData.value = geneQrcode
            loadStateFlag.value = LoadState.CONTENT
        }, {
            LogUtils.e(logTag, "error=" + it.message)
            loadStateFlag.value = LoadState.NET_ERROR
        })
    }

    fun checkQrcode(params: Map<String, String>) {
        launch({
            val response = LoginRepo.checkQrcode(params)
            // The safe call means a null response skips the scanned event but is still posted to
            // observers. Any status other than "1" is also posted, without an event.
            if (response?.status ==  "1") {
                MobclickUtils.onEvent(MobclickUtils.qrcodeScannedEvent)
            }
            checkQrcodeData.value = response
        }, {
            LogUtils.e(logTag, "error=" + it.message)
        })
    }

    /**
     * Lets the page leave LOADING once goods details arrive, because loadGoodsDetails never sets
     * CONTENT itself.
     */
    fun showContent() {
        loadStateFlag.value = LoadState.CONTENT
    }

    fun checkOrderIsPay(params: Map<String, String>) {
        launch({
            val orderIsPay = PayRepo.checkOrderIsPay(params)
            orderIsPayData.value = orderIsPay
        }, {
            LogUtils.e(logTag, "error=" + it.message)
        })
    }
}
