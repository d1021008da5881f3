/*
 * Receives WeChat payment callbacks and hands them to PayManager's current pay event handler. The
 * handle is created in onStart and reused by onNewIntent. onResp forwards only responses whose
 * type is a WeChat pay command, and then finishes in every case.
 */
package com.tellatec.bestvyk.wxapi

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.tellatec.pay.PayManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    override fun onStart() {
        super.onStart()
        wxApi = WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID",
            true
        )
        if (wxApi !=null){
            try {
                wxApi?.handleIntent(intent, this)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)

        // The intent is replaced before dispatch; wxApi is expected from onStart.
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // If PayManager has no handler registered, the response is dropped and the activity
            // still finishes.
            PayManager.getPayEventHandler()?.onResp(baseResp)
        }
        finish()
    }

}
