package com.tellatec.pay.data

/**
 * A pay channel row of the cashier: channelType 1 Alipay, 2 WeChat.
 */
data class PayChannelEntity(
    val channelType: Int,
    val imgRes: Int,
    val channelName: String,
    var isSelected: Boolean
)
