package com.tellatec.pay.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

/**
 * Order payment check response. Both fields are strings, so compare them with equals().
 */
public class OrderIsPayResponse extends BaseModel<OrderIsPayResponse> {
    //支付状态
    public String status;

    //订单状态描述
    public String order_status;

}
