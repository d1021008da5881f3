package com.tellatec.pay.ui

/**
 * Alipay SDK result; success still has to be confirmed by the server.
 */
interface AliPayCallback {
    fun onAliPaySuccess()

    fun onAliPayFailed(msg: String)

    fun onAliPayCancel()
}
