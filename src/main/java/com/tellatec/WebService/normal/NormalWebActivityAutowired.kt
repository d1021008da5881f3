/*
 * Copies the "title" and "url" string extras from a NormalWebActivity's intent into pageTitle and
 * pageUrl. When the extras bundle is null or a key is missing, the field keeps its current value,
 * through getString's default argument.
 */
package com.tellatec.webservice.normal

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NormalWebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if given any object other than a NormalWebActivity.
        val substitute = o as NormalWebActivity
        substitute.pageTitle =
            if (null == substitute.intent.extras) substitute.pageTitle else substitute.intent.extras!!
                .getString(
                    "title",
                    substitute.pageTitle
                )
        substitute.pageUrl =
            if (null == substitute.intent.extras) substitute.pageUrl else substitute.intent.extras!!
                .getString(
                    "url",
                    substitute.pageUrl
                )
    }
}
