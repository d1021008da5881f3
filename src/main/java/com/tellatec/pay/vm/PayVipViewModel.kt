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

class PayVipViewModel : BaseViewModel() {
    private val tag = "PayVipViewModel"

    /**
     * Each result is written only through the mutable field; views observe the read-only LiveData
     * beside it.
     */
    private val mutableGoodsDetails = MutableLiveData<GoodsDetails>()
    val goodsDetails: LiveData<GoodsDetails> = mutableGoodsDetails

    private val mutableGeneQrcode = MutableLiveData<GeneQrcodeResponse>()
    val geneQrcode: LiveData<GeneQrcodeResponse> = mutableGeneQrcode

    private val mutableCheckQrcode = MutableLiveData<CheckQrcodeResponse>()
    val checkQrcode: LiveData<CheckQrcodeResponse> = mutableCheckQrcode

    private val mutableOrderIsPay = MutableLiveData<OrderIsPayResponse>()
    val orderIsPay: LiveData<OrderIsPayResponse> = mutableOrderIsPay

    /**
     * 检查订单
     */
    fun checkOrderIsPay(params: Map<String, String>) {
        // All four loaders share loadStateFlag, so overlapping calls overwrite each other's
        // LOADING, CONTENT or NET_ERROR state.
        launch(
            block = {
                loadStateFlag.value = LoadState.LOADING
                val orderIsPay = PayRepo.checkOrderIsPay(params)
                mutableOrderIsPay.value = orderIsPay
                loadStateFlag.value = LoadState.CONTENT
            },
            errorBlock = {
                LogUtils.e(tag, "error=${it.message}")
                loadStateFlag.value = LoadState.NET_ERROR
            }
        )
    }

    /**
     * 检查二维码状态
     */
    fun checkQrcode(params: Map<String, String>) {
        launch(
            block = {
                loadStateFlag.value = LoadState.LOADING
                val checkQrcode = LoginRepo.checkQrcode(params)
                if (checkQrcode?.status == "1") {
                    // Only status "1" counts as a scan; a null response skips the event but is
                    // still published to checkQrcode.
                    MobclickUtils.onEvent(MobclickUtils.QRCODE_SCANNED_EVENT)
                }
                mutableCheckQrcode.value = checkQrcode
                loadStateFlag.value = LoadState.CONTENT
            },
            errorBlock = {
                LogUtils.e(tag, "error=${it.message}")
                loadStateFlag.value = LoadState.NET_ERROR
            }
        )
    }

    /**
     * 生成二维码
     */
    fun geneQrcode(params: Map<String, String>) {
        // The generate event is sent only after PayRepo.geneQrcode returns, so a failed request
        // records nothing.
        launch(
            block = {
                loadStateFlag.value = LoadState.LOADING
                val geneQrcode = PayRepo.geneQrcode(params)
                MobclickUtils.onEvent(MobclickUtils.QRCODE_GENERATE_EVENT)
                mutableGeneQrcode.value = geneQrcode
                loadStateFlag.value = LoadState.CONTENT
            },
            errorBlock = {
                LogUtils.e(tag, "error=${it.message}")
                loadStateFlag.value = LoadState.NET_ERROR
            }
        )
    }

    fun loadGoodsDetails(goods_id: String, goods_type: String) {
        // The result is published before CONTENT is set, so observers of the load state find the
        // new details already present.
        launch(
            block = {
                loadStateFlag.value = LoadState.LOADING
                val goodsDetails = PayRepo.goodsDetails(goods_id, goods_type)
                mutableGoodsDetails.value = goodsDetails
                loadStateFlag.value = LoadState.CONTENT
            },
            errorBlock = {
                LogUtils.e(tag, "error=${it.message}")
                loadStateFlag.value = LoadState.NET_ERROR
            }
        )
    }
}
