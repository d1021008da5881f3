/*
 * Runs each payment call on PayNetDataSource inside withContext on a caller-chosen dispatcher,
 * Dispatchers.IO by default, and returns the data source's nullable result unchanged. The object
 * holds no state of its own, so its calls need no set order. Tests can pass another dispatcher to
 * control where the work runs.
 */
package com.tellatec.pay.data.repo

import com.tellatec.pay.data.datasource.PayNetDataSource
import com.tellatec.pay.data.model.GeneQrcodeResponse
import com.tellatec.pay.data.model.GoodsDetails
import com.tellatec.pay.data.model.OrderIsPayResponse
import com.tellatec.pay.data.model.OrderPayResponse
import com.tellatec.pay.data.model.PayResultResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PayRepo {
    /**
     * Ids left at their default are sent as 0. What that means is decided by createPayOrder, not
     * here.
     */
    suspend fun getPayInfo(
        goodsId: Long = 0L,
        orderId: Long = 0L,
        payChannel: Int = 0,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): OrderPayResponse? {
        return withContext(dispatcher) {
            PayNetDataSource.createPayOrder(goodsId, orderId, payChannel)
        }
    }

    suspend fun checkPayResult(
        orderId: Long,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): PayResultResponse? {
        return withContext(dispatcher) {
            PayNetDataSource.fetchPayResult(orderId)
        }
    }

    /**
     * Both ids are forwarded as strings, with no parsing or checking.
     */
    suspend fun goodsDetails(
        goods_id: String,
        goods_type: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): GoodsDetails? {
        return withContext(dispatcher) {
            PayNetDataSource.fetchGoodsDetails(goods_id, goods_type)
        }
    }

    /**
     * The map goes over whole, so the caller supplies every request field. Nothing is added or
     * checked here.
     */
    suspend fun geneQrcode(
        params: Map<String, String>,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): GeneQrcodeResponse? {
        return withContext(dispatcher){
            PayNetDataSource.generateQrcode(params)
        }
    }

    /**
     * This follows the same rule as geneQrcode: the caller's map is passed to fetchOrderIsPaid
     * unchanged.
     */
    suspend fun checkOrderIsPay(
        params: Map<String, String>,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) :OrderIsPayResponse?{
        return withContext(dispatcher){
            PayNetDataSource.fetchOrderIsPaid(params)
        }
    }
}
