package com.tellatec.passservice.login.ui

import android.view.KeyEvent
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvezo.ott.auth.AuthSdk
import com.lanvezo.ott.beans.AuthUser
import com.lanvezo.ott.beans.BesTVResult
import com.tellatec.archservice.ui.BaseActivity
import com.tellatec.helper.hide
import com.tellatec.helper.show
import com.tellatec.helper.notchtools.helper.ThreadUtils
import com.tellatec.passservice.R
import com.tellatec.passservice.databinding.ActivityBestvAuthErrorBinding
import com.tellatec.report.BestvAuthUtil
import com.tellatec.report.ReportManager
import com.tellatec.report.room.constants.BesTvBKConstants
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.uicomponent.utils.DeviceUtil
import com.tellatec.uicomponent.utils.NetworkOptManager
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.toolkit.utils.App
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.ToastUtils
import kotlin.jvm.JvmField

/**
 * Route target whose "from" extra picks the error title. "1" shows the device error text, any
 * other value the user error text.
 */
@Route(path = "/bestv/auth/error")
class BestvAuthErrorActivity: BaseActivity() {
    private lateinit var binding: ActivityBestvAuthErrorBinding

    /**
     * Stays "" until ARouter inject runs in refreshUi. An empty value takes the user error branch.
     */
    @JvmField
    @Autowired(name = "from")
    var from: String = ""
    private val loginService by lazy {
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    private val userInfoService by lazy {
        InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
    }
    private val infoItems = ArrayList<String>()

    /**
     * On success or when not logged in, the screen closes. Every failure dismisses the loading
     * dialog, toasts and reports. from is used only in the report messages.
     */
    private fun bestvAuthUser(from: String) {
        if (NetworkUtils.isNetworkConnected() && NetworkOptManager.isCancelRequested()) {
            if (AuthSdk.isInitSuccess) {
                if (loginService.isLogin()) {
                    val bdzUser = AuthUser()
                    bdzUser.openID = userInfoService.uid
                    bdzUser.cellphone = userInfoService.mobile
                    AuthSdk.authUser(bdzUser, 3000) { resultBean: BesTVResult ->
                        if (resultBean.resultCode == 0) {
                            this.finish()
                        } else {
                            loadingDialog.dismiss()
                            ToastUtils.showToast(App.getInstance().application, "用户鉴权失败")
                            ReportManager.reportBesTvBKError(
                                BesTvBKConstants.getUserAuthFailType(),
                                resultCode = "${resultBean.resultCode}",
                                "${resultBean.resultMsg}, from - $from"
                            )
                        }
                    }
                } else {
                    // No logged-in user means there is nothing to authenticate, so the screen just
                    // closes.
                    this.finish()
                }
            } else {
                ReportManager.reportBesTvBKError(
                    BesTvBKConstants.getDeviceAuthFailType(),
                    resultCode = "-1",
                    errorMsg = "设备报备接口：认证失败, from - {$from} - bestvAuthUser()"
                )
                loadingDialog.dismiss()
                ToastUtils.showToast(this, "设备报备失败")
            }
        } else {
            ReportManager.reportBesTvBKError(
                BesTvBKConstants.getNoNetworkType(),
                resultCode = "000",
                errorMsg = "未连接网络或时钟不对, from - {$from} - bestvAuthUser()"
            )
            loadingDialog.dismiss()
            ToastUtils.showToast(this, "未连接网络")
        }
    }

    private var lastBackPressTime: Long = 0 // 上次返回键按下的时间
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime: Long = System.currentTimeMillis()
            // A second back press within 2000 ms kills the whole process, not just this screen.
            // For example, presses at t=0 and t=1500 exit the app. The first press is consumed and
            // its time is recorded.
            if (currentTime - lastBackPressTime < 2000) {
                android.os.Process.killProcess(android.os.Process.myPid())
            } else {
                ToastUtils.show("再按一次退出应用")
                lastBackPressTime = currentTime
                return true // 消费事件，不再向下传递
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun refreshUi() {
        // Must run before reading from, because the intent value is copied into it only here.
        ARouter.getInstance().inject(this)
        if (from == "1") {
            binding.errorTitle.text = resources.getString(R.string.bestv_auth_device_err_title)
            binding.bestvAuthUserErrMsgTv.hide()
        } else {
            binding.errorTitle.text = resources.getString(R.string.bestv_auth_user_err_title)
            binding.bestvAuthUserErrMsgTv.show()
        }

        binding.deviceErrMsgTv.setOnClickListener {
            loadingDialog.show()
            // In auth mode "2" the button closes the screen instead of retrying.
            if (BesTvBKConstants.BestvAuthConst.getAuthMode() != "2") {
                retryAuth()
            } else {
                finish()
            }
        }


        // Row order is fixed. Index 2 is the IP placeholder that the background lookup overwrites,
        // so inserting rows above it breaks that update.
        infoItems.add("设备名称：${DeviceUtil.getDeviceName()}")
        infoItems.add("设备版本：${DeviceUtil.getDeviceVersion()}")
        infoItems.add("IP地址：")
        // Ethernet MAC is preferred over Wi-Fi.
        val mac = if (NetworkUtils.isEthernetConnected()) {
            DeviceUtil.getEthernetMac()
        } else if (NetworkUtils.isWifiConnected()) {
            DeviceUtil.getWifiMac(App.getInstance().application.applicationContext)
        } else {
            "未连接网络"
        }
        infoItems.add("MAC地址：$mac")

        val adapter = BestvAuthErrorAdapter(infoItems)
        val linearLayoutManager = GridLayoutManager(this, 2)
        binding.errorRv.layoutManager = linearLayoutManager
        binding.errorRv.adapter = adapter

        // The local IP is looked up off the main thread, then filled into the third row
        ThreadUtils.postDaemon {
            val ip = DeviceUtil.getLocalIp()
            // Posting to the view applies the list change and the notify call on the main thread.
            binding.errorRv.post {
                infoItems[2] = "IP地址：" + ip
                adapter.notifyItemChanged(2)
            }
        }

    }

    private fun retryAuth() {
        if (!AuthSdk.isInitSuccess) {
            try {
                val mac = if (NetworkUtils.isEthernetConnected()) {
                    DeviceUtil.getEthernetMac()
                } else if (NetworkUtils.isWifiConnected()) {
                    DeviceUtil.getWifiMac(App.getInstance().application.applicationContext)

                } else {
                    "未连接网络"
                }
                AuthSdk.init(App.getInstance().application, true, mac)
            } catch (e: Exception) {
                loadingDialog.dismiss()
                ToastUtils.showToast(this, "设备报备接口异常")
                e.printStackTrace()
            }
        }

        // This runs 3000 ms later even if init threw. If init still has not succeeded by then,
        // bestvAuthUser reports a device failure.
        binding.deviceErrMsgTv.postDelayed({
            BestvAuthUtil.resetState()
            bestvAuthUser("BestvAuthErrorActivity.retryAuth()")
        }, 3000)

    }


    override fun getUiData(): Any {
        // binding is lateinit and assigned only here, so this must run before anything touches
        // binding.
        binding = ActivityBestvAuthErrorBinding.inflate(layoutInflater)
        return binding.root
    }

}
