package com.tellatec.pay.data

/**
 * WeChat pay parameters from the server's pay info (JSON).
 */
class WxPayEntity {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var packageValue: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var sign: String? = null
}
