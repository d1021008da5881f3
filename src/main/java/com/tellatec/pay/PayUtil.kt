/*
 * Starts an Alipay or WeChat payment and routes its outcome. pay stores both callbacks in
 * object-wide fields, then branches on payType. The Alipay path runs the blocking PayTask on a new
 * thread and posts the result map to payHandler, which maps the status to a callback. The WeChat
 * path parses the order JSON, registers the app with the id given to setAppId, passes wxCallback
 * to PayManager and sends a PayReq, so the WeChat result does not come back through this object.
 * The fields are shared, so a later pay call replaces the callbacks of an earlier one.
 */
package com.tellatec.pay

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.tellatec.pay.data.AliPayResultEntity
import com.tellatec.pay.data.WxPayEntity
import com.tellatec.pay.ui.AliPayCallback
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import component.toolkit.utils.ToastUtils

object PayUtil {
    /**
     * Holds only the latest pay call's callback; payHandler reads it when the Alipay result
     * arrives.
     */
    private var payCallback: AliPayCallback? = null
    private var wxCallback: IWXAPIEventHandler? = null
    private var appId: String? = null

    fun getPayCallback(): AliPayCallback? {
        return payCallback
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes PayUtil,
     * and the Alipay callbacks run on that thread.
     */
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1001 -> {
                    // With no stored callback, the result is dropped.
                    getPayCallback() ?: return
                    // The map is the value that payV2 returned, forwarded unchanged by
                    // doAlipayPay.
                    val resultObj = msg.obj as Map<String, String>
                    val payResult = AliPayResultEntity(resultObj)
                    val resultCode = payResult.resultStatus ?: ""
                    val resultInfo = payResult.resultInfo ?: ""

                    // Status "9000" means success and "6001" means cancel. Any other status,
                    // including a missing one read as "", goes to onAliPayFailed.
                    if (TextUtils.equals(resultCode, "9000")) { // 支付成功
                        getPayCallback()?.onAliPaySuccess()
                        Log.e("pay_success", "支付宝支付成功")
                    } else { // 支付失败
                        if (TextUtils.equals(resultCode, "6001")) {
                            getPayCallback()?.onAliPayCancel()
                            Log.e("pay_failed", "支付宝支付用户取消")
                        } else {
                            getPayCallback()?.onAliPayFailed(resultInfo)
                            Log.e("pay_failed", "resultInfo: $resultInfo")
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否安装微信，  判断是否是最新版本
     */
    private fun isWxPayAvailable(iwxapi: IWXAPI): Boolean {
        // Requires WeChat to be installed and to report a supported API level at or above this
        // threshold.
        return iwxapi.isWXAppInstalled && iwxapi.wxAppSupportAPI >= 570425345
    }

    private fun payByAlipay(activity: Activity, payInfo: String) {
        // An empty payInfo starts nothing and fires no callback.
        if (!TextUtils.isEmpty(payInfo)) {
            Thread {
                doAlipayPay(activity, payInfo)
            }.start()
        }
    }

    private fun doAlipayPay(activity: Activity, payInfo: String) {
        val alipay = PayTask(activity)
        // payV2 blocks until the payment flow ends, which is why payByAlipay calls this from a
        // worker thread.
        val result = alipay.payV2(payInfo, true)

        // The result is handed back to payHandler's thread under what 1001, the only case the
        // handler reacts to.
        val msg = Message()
        msg.what = 1001
        msg.obj = result
        payHandler?.sendMessage(msg)
    }

    private fun payByWechat(activity: Activity, payInfo: String) {
        if (!TextUtils.isEmpty(payInfo)) {
            val payBean = JSON.parseObject(payInfo, WxPayEntity::class.java)

            val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(activity, null)
            // setAppId must run before this for registration to use the intended id.
            iwxapi.registerApp(appId)
            // The callback is handed over even when WeChat then proves unavailable.
            PayManager.setWxCallback(wxCallback)
            if (isWxPayAvailable(iwxapi)) {
                // 吊起微信支付
                val req = PayReq()
                // Each request field is copied one-to-one from the parsed server JSON.
                req.appId = payBean.appId
                req.partnerId = payBean.partnerId
                req.prepayId = payBean.prepayId
                req.packageValue = payBean.packageValue
                req.nonceStr = payBean.nonceStr
                req.timeStamp = payBean.timeStamp
                req.sign = payBean.sign
                iwxapi.sendReq(req)
            } else {
                // When WeChat is missing or too old, only a toast is shown and no callback fires.
                ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本")
            }
        }
    }

    fun setAppId(appID: String) {
        this.appId = appID
    }

    /**
     * 支付方法
     *
     * @param payType
     *      1.支付宝
     *      2.微信
     */
    fun pay(activity: Activity, payType: Int, payInfo: String, payCallBack: AliPayCallback, wxCallback: IWXAPIEventHandler) {
        this.payCallback = payCallBack
        this.wxCallback = wxCallback
        // A payType other than 1 or 2 still replaces the stored callbacks but starts no payment.
        when(payType) {
            1 -> { // 支付宝支付
                payByAlipay(activity, payInfo)
            }

            2 -> { // 微信支付
                payByWechat(activity, payInfo)
            }
        }
    }
}
