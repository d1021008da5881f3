/*
 * Runs four network requests for a course-card payment screen, each through the base class's
 * launch with a success block and an error block. Every request follows the same order: set the
 * shared loadStateFlag to LOADING, await a repository call, store the response in its own
 * LiveData, then set CONTENT. Any thrown error is logged, and the flag turns to NET_ERROR instead.
 * Because all four requests share one loadStateFlag, overlapping calls overwrite each other's
 * state, so the last one to finish sets the final value.
 */
package com.tellatec.pay.vm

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

class PayCourseCardViewModel : BaseViewModel() {
    private val tag = "PayCourseCardViewModel"

    private val goodsDetailsLiveData = MutableLiveData<GoodsDetails>()
    private val geneQrcodeLiveData = MutableLiveData<GeneQrcodeResponse>()
    private val checkQrcodeLiveData = MutableLiveData<CheckQrcodeResponse>()
    private val orderIsPayLiveData = MutableLiveData<OrderIsPayResponse>()

    /**
     * The order-paid result reaches orderIsPayLiveData only when the request succeeds, so on
     * failure the previous value stays.
     */
    fun checkOrderIsPay(params: Map<String, String>) {
        launch({
            loadStateFlag.value = LoadState.LOADING

            val response = PayRepo.checkOrderIsPay(params)
            orderIsPayLiveData.value = response

            loadStateFlag.value = LoadState.CONTENT
        }, { e ->
            LogUtils.e(tag, "error=${e.message}")
            loadStateFlag.value = LoadState.NET_ERROR
        })
    }

    fun checkQrcode(params: Map<String, String>) {
        launch({
            loadStateFlag.value = LoadState.LOADING
            // A null response skips the analytics event below but is still stored in
            // checkQrcodeLiveData.
            val response = LoginRepo.checkQrcode(params)

            // Status "1" means the QR code has been scanned
            if (response != null && response.status == "1") {
                MobclickUtils.onEvent(MobclickUtils.qrcodeScannedEvent)
            }

            checkQrcodeLiveData.value = response
            loadStateFlag.value = LoadState.CONTENT
        }, { e ->
            LogUtils.e(tag, "error=${e.message}")
            loadStateFlag.value = LoadState.NET_ERROR
        })
    }

    fun geneQrcode(params: Map<String, String>) {
        launch({
            loadStateFlag.value = LoadState.LOADING

            val response = PayRepo.geneQrcode(params)
            // This event is sent only after geneQrcode returns, so a failed request logs no
            // generation event.
            MobclickUtils.onEvent(MobclickUtils.qrcodeGenerateEvent)
            geneQrcodeLiveData.value = response

            loadStateFlag.value = LoadState.CONTENT
        }, { e ->
            LogUtils.e(tag, "error=${e.message}")
            loadStateFlag.value = LoadState.NET_ERROR
        })
    }

    fun goodsDetails(goods_id: String) {
        launch({
            loadStateFlag.value = LoadState.LOADING
            val response = PayRepo.goodsDetails(goods_id, "1")
            goodsDetailsLiveData.value = response
            loadStateFlag.value = LoadState.CONTENT
        }, { e ->
            LogUtils.e(tag, "error=${e.message}")
            loadStateFlag.value = LoadState.NET_ERROR
        })
    }
}
