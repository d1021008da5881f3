/*
 * Fills HybridWebActivity's title, url and needRefresh from the intent extras, and keeps each
 * field's current value when its extra is absent; BaseWebActivity.refreshUi runs it through
 * ARouter's inject.
 */
package com.tellatec.webservice.hybrid

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HybridWebActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as HybridWebActivity
        substitute.apply {
            // getString returns the default when the key is missing, and the elvis operator covers
            // extras that are null.
            title = intent.extras?.getString("title", title) ?: title
            url = intent.extras?.getString("url", url) ?: url
            needRefresh = intent.getIntExtra("needRefresh", needRefresh)
        }
    }
}
