/*
 * Copies intent extras into the autowired fields of a CheckoutActivity when inject is called with
 * that activity. Each field keeps its current value when its extra is absent, so the initial
 * values in CheckoutActivity act as defaults. It also looks up a SerializationService through
 * ARouter and stores it in a field.
 */
package com.tellatec.pay.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CheckoutActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is given any object other than a
        // CheckoutActivity.
        val substitute = target as CheckoutActivity
        // extras is null when the intent carries no bundle, so the elvis keeps the current value.
        // getString's default argument covers a bundle that lacks the key. Long fields use
        // getLongExtra's default instead.
        substitute.realPrice =
            substitute.intent.extras?.getString("real_price", substitute.realPrice)
                ?: substitute.realPrice
        substitute.goodsId = substitute.intent.getLongExtra("goods_id", substitute.goodsId)
        substitute.goodsName =
            substitute.intent.extras?.getString("goods_name", substitute.goodsName)
                ?: substitute.goodsName
        substitute.targetView =
            substitute.intent.extras?.getString("target_view", substitute.targetView)
                ?: substitute.targetView
        substitute.orderId = substitute.intent.getLongExtra("order_id", substitute.orderId)
        substitute.successBtnName =
            substitute.intent.extras?.getString("success_btn_name", substitute.successBtnName)
                ?: substitute.successBtnName
        substitute.successBtnRouter =
            substitute.intent.extras?.getString("success_btn_router", substitute.successBtnRouter)
                ?: substitute.successBtnRouter
    }
}
