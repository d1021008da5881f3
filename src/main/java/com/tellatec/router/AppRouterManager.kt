package com.tellatec.router

import android.app.Application
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's router: ARouter plus the deep-link dispatch of AppRouterHelper.
 */
object AppRouterManager {

    fun init(app: Application, debug: Boolean, scheme: String, appPackage: String, wxAppId: String) {
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(app)
        AppRouterHelper.init(scheme, appPackage, wxAppId)
    }

    /**
     * Opens an app link such as "dyxc://com.tellatec.bestvyk/view/in/web/hybrid?url=..."; an
     * empty url does nothing.
     */
    fun navigate(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        AppRouterHelper.dispatchUri(context, Uri.parse(url))
    }
}
