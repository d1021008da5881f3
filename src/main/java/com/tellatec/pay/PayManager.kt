package com.tellatec.pay

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * Pay settings given by the Application, and the handler WXPayEntryActivity passes WeChat pay results to.
 */
object PayManager {
    private var payEventHandler: IWXAPIEventHandler? = null
    private var pendingEvent = 0

    /**
     * @param pendingEvent event dispatched after each pay result; 0 for none
     */
    fun init(context: Context, wxAppId: String, pendingEvent: Int) {
        PayUtil.setAppId(wxAppId)
        this.pendingEvent = pendingEvent
    }

    fun setWxCallback(handler: IWXAPIEventHandler?) {
        payEventHandler = handler
    }

    fun getPayEventHandler(): IWXAPIEventHandler? = payEventHandler

    fun pendingEvent(): Int = pendingEvent
}
