/*
 * Receives WeChat SDK callbacks for mini-program launches and login authorization, then closes
 * itself. onStart builds the API handle and passes the launching intent to handleIntent, which
 * calls back into onReq or onResp. onNewIntent re-dispatches a replacement intent through the same
 * handle, so it depends on onStart having run first. onResp logs the mini-program's extMsg, or
 * turns an authorization result into an EventDispatcher event, and finishes in every case.
 */
package com.tellatec.bestvyk.wxapi

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.LogUtils

/**
 * 微信授权登录及小程序回调
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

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
                // Any exception from handleIntent is only printed, and the activity stays open,
                // because finish() is reached only through onResp.
                wxApi?.handleIntent(intent, this)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)

        // setIntent runs first so that later reads of intent see this delivery; wxApi must already
        // be assigned by onStart.
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            val extraData = (resp as WXLaunchMiniProgram.Resp).extMsg
            LogUtils.log("微信-extraData-$extraData")
        } else if (resp?.type == ConstantsAPI.COMMAND_SENDAUTH) {
            val authResp = resp as SendAuth.Resp
            LogUtils.log("微信-授权登录-" + authResp.errCode)

            // Only errCode 0 forwards the authorization code, as event -101; -4 and -2 both send
            // event -102 with a user-facing message; any other errCode dispatches nothing.
            when (authResp.errCode) {
                0 -> EventDispatcher.getInstance().dispatch(Event(-101, authResp.code)) //授权成功，开始登录
                -4 -> EventDispatcher.getInstance().dispatch(Event(-102, "您拒绝了授权")) //拒绝授权
                -2 -> EventDispatcher.getInstance().dispatch(Event(-102, "您取消了授权"))
            }
        }
        finish()
    }
}
