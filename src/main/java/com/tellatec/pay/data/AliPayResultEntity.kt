package com.tellatec.pay.data

/**
 * The map Alipay's payV2 returns.
 */
class AliPayResultEntity(result: Map<String, String>) {
    val resultStatus: String? = result["resultStatus"]
    val resultInfo: String? = result["result"]
}
