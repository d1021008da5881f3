/*
 * Fills BindPhoneNumberActivity.weiXinOpenid from its intent's "weiXinOpenid" string extra,
 * keeping the field's current value when extras or that key are missing.
 */
package com.tellatec.passservice.bindPhoneNumber.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindPhoneNumberActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if target is not a BindPhoneNumberActivity.
        val substitute = target as BindPhoneNumberActivity
        substitute.weiXinOpenid = substitute.intent.extras?.getString("weiXinOpenid", substitute.weiXinOpenid) ?: substitute.weiXinOpenid
    }

}
