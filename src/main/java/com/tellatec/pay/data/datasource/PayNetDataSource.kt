/*
 * Sends synchronous HTTP requests to the payment backend through NetHelper. Each request adds the
 * common parameters from AppOptions and an Authorization header carrying the login service's
 * token. It then executes, parses the response into the given model and returns whatever
 * extractData yields, which the nullable return types allow to be null. Because execute returns
 * the parsed response directly, every call waits on the network. The URLs are built once when the
 * object initializes, so a later change of API host does not reach them.
 */
package com.tellatec.pay.data.datasource

import com.tellatec.archservice.data.kt.extractData
import com.tellatec.commonservice.AppOptions
import com.tellatec.pay.data.model.GeneQrcodeResponse
import com.tellatec.pay.data.model.GoodsDetails
import com.tellatec.pay.data.model.OrderIsPayResponse
import com.tellatec.pay.data.model.OrderPayResponse
import com.tellatec.pay.data.model.PayResultResponse
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.NetHelper

object PayNetDataSource {

    /**
     * The login service is looked up once at object initialization and reused for every token
     * read.
     */
    private val loginService: ILoginService = InterfaceBinder.getInstance().getService(ILoginService::class.java)
    // 支付地址
    private val payUrl: String = AppOptions.EnvironmentConfig.getApiHost() + "trades/pay"
    // 订单状态监测
    private val orderStatusBaseUrl: String = AppOptions.EnvironmentConfig.getApiHost() + "orders/orders/"

    // 商品详情
    private val goodsDetailsUrl: String = AppOptions.EnvironmentConfig.getApiHost() + "goods/details"

    // 生成二维码
    private val qrcodeUrl: String = AppOptions.EnvironmentConfig.getApiHost() + "qrcode/generate"

    // 支付状态查询
    private val isPaidUrl: String = AppOptions.EnvironmentConfig.getApiHost() + "orders/isPaid"

    fun fetchOrderIsPaid(params: Map<String, String>) : OrderIsPayResponse? {
        // The caller's params are added after the common parameters and sent as the query of a
        // GET.
        return NetHelper.getInstance().doGet().addParams(AppOptions.CommonConfig.getCommonParams()).addParams(params).addHeader("Authorization", loginService.getToken().toString()).url(isPaidUrl).build().execute(OrderIsPayResponse::class.java).extractData()
    }

    fun fetchPayResult(orderId: Long) : PayResultResponse? {
        // The order id goes into the path, so id 42 requests "orders/orders/42/checkOrderStatus"
        // under the API host.
        return NetHelper.getInstance().doGet().addParams(AppOptions.CommonConfig.getCommonParams()).addHeader("Authorization", loginService.getToken().toString()).url("$orderStatusBaseUrl$orderId/checkOrderStatus").build().execute(PayResultResponse::class.java).extractData()
    }

    fun generateQrcode(params: Map<String, String>): GeneQrcodeResponse? {
        return NetHelper.getInstance().doGet().addParams(AppOptions.CommonConfig.getCommonParams()).addParams(params).addHeader("Authorization", loginService.getToken().toString()).url(qrcodeUrl).build().execute(GeneQrcodeResponse::class.java).extractData()
    }

    fun fetchGoodsDetails(goods_id: String, goods_type: String): GoodsDetails? {
        val build = NetHelper.getInstance().doGet().addParams(AppOptions.CommonConfig.getCommonParams())
        // Goods type "2" sends only goods_type; any other type also sends the id.
        if (goods_type != "2") {
            build.addParam("id", goods_id)
        }
        build.addParam("goods_type", goods_type)
        return build.addHeader("Authorization", loginService.getToken().toString()).url(goodsDetailsUrl).build().execute(GoodsDetails::class.java).extractData()
    }

    // 创建支付去的订单
    // orderId: 订单id
    fun createPayOrder(payId: Long, orderId: Long, payChannel: Int): OrderPayResponse? {
        // This is the only POST; the numeric ids are sent as decimal strings and payWay is always
        // "1".
        return NetHelper.getInstance().doPost().addParams(AppOptions.CommonConfig.getCommonParams()).addHeader("Authorization", loginService.getToken().toString())
            .addParam("goodsId", payId.toString())
            .addParam("orderId", orderId.toString())
            .addParam("payChannel", payChannel.toString())
            .addParam("payWay", "1")
            .url(payUrl).build().execute(OrderPayResponse::class.java).extractData()
    }
}
