/*
 * When ARouter injects a BestvAuthErrorActivity, this copies the "from" string from its launching
 * intent's extras into the activity's from field. If the intent has no extras or no such key, the
 * field keeps its current value.
 */
package com.tellatec.passservice.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BestvAuthErrorActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as BestvAuthErrorActivity
        val rawType = substitute.from
        substitute.from = (substitute.intent.extras?.getString("from", rawType)?: rawType)
    }
}
