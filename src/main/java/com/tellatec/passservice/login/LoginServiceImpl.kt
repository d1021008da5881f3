/*
 * Answers other modules' login queries from the same preference store and token key that
 * LoginManager uses. It opens the login screen through ARouter and passes logout on to
 * LoginManager.
 */
package com.tellatec.passservice.login

import android.app.Activity
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.zwwl.bindinterfaceannoatation.BindImpl
import component.toolkit.utils.SPUtils

@BindImpl
class LoginServiceImpl : ILoginService {
    override fun getToken(): String {
        return SPUtils.getInstance("dybx_sp_common_config").getString("token", "")
    }

    override fun isLogin(): Boolean {
        // An empty token, such as the one logout writes, means not logged in.
        return !TextUtils.isEmpty(SPUtils.getInstance("dybx_sp_common_config").getString("token", ""))
    }

    override fun gotoLogin(activity: Activity?, type: String) {
        // The activity argument is not used, and navigation() is called without a context.
        ARouter.getInstance().build("/pass/login_tv")
            .withString("type", type)
            .navigation()
    }

    override fun loginOut(tipLogin: Boolean) {
        // tipLogin is passed on as LoginManager's remote flag.
        LoginManager.loginOut(tipLogin)
    }


}
