/*
 * Declares login checks, token access, opening the login screen and logging out.
 */
package com.tellatec.serviceinterface.interfacc

import android.app.Activity

interface ILoginService {

    fun gotoLogin(activity: Activity?, from: String)

    fun isLogin(): Boolean

    fun getToken(): String

    fun loginOut(isInternet: Boolean)
}
