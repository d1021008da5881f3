/*
 * ARouter passes the activity instance to inject. When the intent has extras, inject overwrites
 * pageId with the page_id string extra and keeps the current value as the default; otherwise
 * pageId is left unchanged.
 */
package com.tellatec.classificationbusiness.secondary.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "page_id" extra into [SecondaryActivity.pageId].
 */
class `SecondaryActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if any other object is passed.
        val substitute = `object` as SecondaryActivity
        substitute.pageId =
            if (substitute.intent.extras == null) substitute.pageId else substitute.intent.extras!!.getString(
                "page_id",
                substitute.pageId
            )
    }
}
