/*
 * Checks whether the JVM's HTTP or HTTPS proxy system properties are set. For a logged-in user,
 * when AppOptions.Debug reports enabled, it logs out and shows a non-cancelable alert.
 * checkProxyAndLogout is the entry point. It keeps one AlertDialog and the context that dialog was
 * built with, and dismissProxyAlert clears both when that dialog's button is pressed.
 * VirtualDeviceInfo is a serializable holder of device strings, each starting empty.
 */
package com.tellatec.bestvyk

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import com.tellatec.commonservice.AppOptions
import com.tellatec.serviceinterface.interfacc.ILoginService
import component.toolkit.utils.LogUtils
import java.io.Serializable

object SafeHelper {
    class VirtualDeviceInfo : Serializable {
        var uid: String? = ""
        var cacheDir: String? = ""
        var id: String? = ""
        var display: String? = ""
        var product: String? = ""
        var device: String? = ""
        var board: String? = ""
        var cpu_abi: String? = ""
        var cpu_abi2: String? = ""
        var manufacturer: String? = ""
        var brand: String? = ""
        var model: String? = ""
    }


    private fun isUsingProxy(): Boolean {
        try {
            val proxyHost = System.getProperty("http.proxyHost")
            val proxyPort = System.getProperty("http.proxyPort")
            // A missing port becomes -1, meaning not set. A non-numeric port throws, and the catch
            // reports no proxy. Example: host set and port "8888" gives true for HTTP.
            val port = Integer.parseInt(proxyPort ?: "-1")
            val proxyHost1 = System.getProperty("https.proxyHost")
            val proxyPort1 = System.getProperty("https.proxyPort")
            val port1 = Integer.parseInt(proxyPort1 ?: "-1")
            // Each scheme counts only when both its host and its port are present.
            val statusHttp = !TextUtils.isEmpty(proxyHost) && port != -1
            val statusHttps = !TextUtils.isEmpty(proxyHost1) && port1 != -1
            val isProxy = statusHttp || statusHttps
            LogUtils.e("-----SafeHelper-----是否代理-----" + isProxy)
            return isProxy
        } catch (e: Exception) {
          return false
        }
    }

    fun checkProxyAndLogout(context: Context, loginService: ILoginService) {
        if (isUsingProxy()){
            if(loginService.isLogin()){
                if(AppOptions.Debug.isEnabled()){
                    loginService.loginOut(true)
                    // The alert is created once per context passed in, and reused for that context.
                    // The isShowing check keeps it from being shown twice.
                    if (proxyAlert == null || proxyAlertContext !== context) {
                        proxyAlertContext = context
                        val builder = AlertDialog.Builder(context)
                        builder.setTitle("提示")
                        // Non-cancelable, so only the positive button closes it.
                        builder.setCancelable(false)
                        builder.setMessage("检测到您正在使用网络代理，为了保证您的数据安全，请关闭网络代理重新登录！")
                        builder.setPositiveButton("我知道了") { di, i -> dismissProxyAlert(di, i) }
                        proxyAlert = builder.create()
                    }

                    if (!proxyAlert!!.isShowing) {
                        proxyAlert?.show()
                    }
                }
            }
        }
    }

    private var proxyAlert: AlertDialog? = null
    private var proxyAlertContext: Context? = null
    private fun dismissProxyAlert(dialog: DialogInterface?, id: Int) {
        dialog?.dismiss()
        // Only the currently held alert is forgotten, so the next check builds a fresh one.
        if (dialog === proxyAlert) {
            proxyAlert = null
            proxyAlertContext = null
        }
    }
}
