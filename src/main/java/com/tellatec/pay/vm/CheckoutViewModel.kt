package com.tellatec.pay.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.pay.data.model.PayResultResponse
import com.tellatec.pay.data.repo.PayRepo
import component.toolkit.utils.LogUtils

class CheckoutViewModel : BaseViewModel() {
    private val tag = "CheckoutViewModel"

    private val payInfoData = MutableLiveData<String>()
    private val orderIdData = MutableLiveData<Long>()
    private val payErrorData = MutableLiveData<String>()

    /**
     * "" when the server confirms the order paid, else the reason it is not.
     */
    private val payResultData = MutableLiveData<String>()
    private val growthAlertData = MutableLiveData<PayResultResponse.AlertInfo?>()

    fun loadingState(): LiveData<Boolean> = loadingFlagData

    fun payInfo(): LiveData<String> = payInfoData

    fun orderIdResult(): LiveData<Long> = orderIdData

    fun payError(): LiveData<String> = payErrorData

    fun payResult(): LiveData<String> = payResultData

    fun growthAlert(): LiveData<PayResultResponse.AlertInfo?> = growthAlertData

    /**
     * Creates (or reuses) the order and gets its pay parameters for the channel.
     */
    fun createOrder(goodsId: Long, orderId: Long, channelType: Int) {
        launch({
            loadingFlag.value = true
            val response = PayRepo.getPayInfo(goodsId, orderId, channelType)
            loadingFlag.value = false
            if (response != null) {
                // The order id first: an SDK result queries it.
                orderIdData.value = response.orderId
                payInfoData.value = response.payInfo
            }
        }, {
            LogUtils.e(tag, "error=${it.message}")
            loadingFlag.value = false
            payErrorData.value = it.message ?: ""
        })
    }

    /**
     * Asks the server whether the order is paid; only its success answer counts as paid.
     */
    fun queryPayResult(orderId: Long, payType: Int) {
        launch({
            val response = PayRepo.checkPayResult(orderId)
            payResultData.value = ""
            growthAlertData.value = response?.alertInfo
        }, {
            LogUtils.e(tag, "error=${it.message} payType=$payType")
            payResultData.value = it.message?.takeIf { msg -> msg.isNotEmpty() } ?: "订单未支付"
        })
    }
}
