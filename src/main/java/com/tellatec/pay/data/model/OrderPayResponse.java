package com.tellatec.pay.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

/**
 * Answer of trades/pay: the order and the parameters for the chosen pay channel's SDK.
 */
public class OrderPayResponse extends BaseModel<OrderPayResponse> {
    //订单id
    public long orderId;

    //支付参数：支付宝为订单串，微信为JSON
    public String payInfo;
}
