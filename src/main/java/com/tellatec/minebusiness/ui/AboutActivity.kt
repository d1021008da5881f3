/*
 * Builds the About screen: a list of rows for the version and update check, the policy pages,
 * device info and log upload, plus a user ID line shown only when logged in. refreshUi wires up
 * the list, the observer for the view model's upload result, and the event registration that
 * onDestroy removes. Checking for updates shows loading and starts a remote config request;
 * onEvent later shows the content and may run the update check. Repeated presses on the company
 * icon, by key or by click, open a password dialog that leads to the developers screen.
 */
package com.tellatec.minebusiness.ui

import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.commonservice.AppOptions
import com.tellatec.config.ConfigManager
import com.tellatec.helper.gone
import com.tellatec.minebusiness.R
import com.tellatec.minebusiness.databinding.ActivityAboutBinding
import com.tellatec.minebusiness.model.AboutBean
import com.tellatec.minebusiness.model.NetErrorUploadRepoBean
import com.tellatec.minebusiness.ui.adapter.AboutAdapter
import com.tellatec.minebusiness.vm.AboutActivityViewModel
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.uicomponent.dialog.DevelopersPasswordDialog
import com.tellatec.uicomponent.utils.DeviceUtil
import com.tellatec.updateservice.UpdateManager
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.ToastUtils

@Route(path = "/mine/about")
class AboutActivity : BaseVMActivity<AboutActivityViewModel>(), EventHandler {
    /**
     * Assigned only in getUiData; reading it earlier throws UninitializedPropertyAccessException,
     * so getStateContentView and refreshUi rely on getUiData having run first.
     */
    private lateinit var binding: ActivityAboutBinding
    /**
     * Presses counted since the window stored in lastClickTime opened; reaching 5 opens the
     * developers dialog.
     */
    private var clickCount = 0
    /**
     * Start of the current 5-second press window; with 0, the next press always opens a new
     * window.
     */
    private var lastClickTime: Long = 0

    override fun getViewModelClass(): Class<AboutActivityViewModel> = AboutActivityViewModel::class.java

    override fun getStateContentView(): View = binding.aboutBg

    /**
     * Resolved through InterfaceBinder only on first access, then reused; userInfoServiceLazy
     * works the same way.
     */
    private val loginServiceLazy = lazy {
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    private val loginService: ILoginService
        get() = loginServiceLazy.value

    private val userInfoServiceLazy = lazy {
        InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
    }

    private val userInfoService: IUserInfoService
        get() = userInfoServiceLazy.value

    override fun getUiData(): Any {
            binding = ActivityAboutBinding.inflate(layoutInflater)
            return binding.root
        }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in refreshUi, so this activity stops receiving config
        // results once it is destroyed.
        EventDispatcher.getInstance().unregister(1048599, this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the confirm keys on the focused company icon feed the press counter.
        // handleContinuousClick always returns true, so such a press is consumed and
        // super.onKeyDown is skipped.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
        ) {
            val focus = this.currentFocus
            if (focus != null) {
                when (focus.id) {
                    R.id.about_company_icon -> {
                        val isHandle = handleContinuousClick()
                        if (isHandle) return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 设备连续点击
     */
    private fun handleContinuousClick(): Boolean {
        val current = System.currentTimeMillis()
        // Example: the first press at t finds no open window, so it sets the count to 0 and opens
        // the window at t. Presses two to six before t+5000 ms raise the count to 5, so the dialog
        // opens on the sixth press. A press after 5000 ms opens a new window instead.
        return if (current - lastClickTime < 5000) {
            clickCount++
            if (clickCount >= 5) {
                // 清零
                clickCount = 0
                // Clearing the window start makes the next press begin a fresh count.
                lastClickTime = 0
                // 连续点击大于5次之后,进入开发者模式
                DevelopersPasswordDialog(this).setListener(object :
                    DevelopersPasswordDialog.OnDialogClickListener {
                    override fun onConfirm(editTextString: String) {
                        ARouter.getInstance().build("/mine/developers").navigation()
                    }
                }).show()
            }
            true
        } else {
            clickCount = 0
            lastClickTime = current
            true
        }
    }

    override fun refreshUi() {
        EventDispatcher.getInstance().register(1048599, this)
        val isLogin = loginService.isLogin()
        if (isLogin) {
            // The about_uid string is a format pattern that is filled with the user's UID.
            binding.aboutUserId.text = String.format(this.getString(R.string.about_uid), userInfoService.getUid())
        } else {
            binding.aboutUserId.gone()
        }
        val version = "当前版本:" + DeviceUtil.getVersionName(this)
        val list = ArrayList<AboutBean>()
        // The last argument of each AboutBean is the action for that row, and it goes to
        // AboutAdapter along with the list.
        list.add(AboutBean(version, "检查更新", ">", { checkForUpdate(this) }))
        list.add(AboutBean("用户协议", "", ">", { openUserAgreement() }))
        list.add(AboutBean("隐私政策", "", ">", { openPrivacyPolicy() }))
        list.add(AboutBean("儿童隐私保护政策", "", ">", { openChildPrivacyPolicy() }))
        list.add(AboutBean("设备信息", "", ">", { openDeviceInfo() }))
        list.add(AboutBean("日志上报", "", ">", { uploadLogs(this) }))
        val mAboutAdapter = AboutAdapter(list)
        binding.aboutRv.adapter = mAboutAdapter
        binding.aboutRv.layoutManager = LinearLayoutManager(this)
        binding.aboutCompanyIcon.setOnClickListener {
            onCompanyIconClick(this, it)
        }
        // Bound to the activity's lifecycle; a successful upload shows a toast and deletes the
        // stored error file through onUploadResult.
        viewModel?.uploadResult?.observe(this, Observer {
            onUploadResult(this, it)
        })
        // Posting defers refreshLoadState until the root view's queue runs it, which is after
        // refreshUi has returned.
        binding.aboutBg.post {
            loadData(this)
        }
    }

    /**
     * 获取远端数据
     */
    private fun fetchRemoteConfig() {
        // The keys added here are the remote values to watch. The result comes back as an event of
        // the type registered in refreshUi and lands in onEvent.
        ConfigManager
            // 设置请求地址(服务端)
            .setRequestUrl(AppOptions.EnvironmentConfig.getBaseUrl() + "config/main")
            // 设置远程配置文件（服务端）
            .setConfigName("config")
            // 新增需要监听的key
            .addKey("bestv_android_update_config")
            .addKey("bestv_home_tag")
            .addKey("bestv_help_center")
            .addKey("bestv_head_banner")
            .addKey("bestv_home_mine")
            .addKey("bestv_course_banner")
            .addKey("bestv_payment_tips")
            .addKey("bestv_mine_settings")
            .addKey("bestv_dev_psd")
            .addKey("bestv_bbb_config")
            // 配置监听模式
            .setNotifyMode(0)
            .setReqParam(AppOptions.CommonConfig.getCommonParams())
            // 执行请求动作
            .request()
    }

    /**
     * 检测更新
     */
    private fun checkForUpdate(ctx: AboutActivity) {
        // The loading state stays until onEvent calls showContent.
        ctx.stateLayout?.showLoading()
        fetchRemoteConfig()
    }

    /**
     * 用户协议
     */
    private fun openUserAgreement() {
        ARouter.getInstance().build("/web/norm")
            .withString("url", AppOptions.URL.getUserAgreementUrl())
            .withBoolean("show_back", false)
            .withBoolean("show_bottom", false)
            .withString("title", "用户协议")
            .navigation()
    }

    /**
     * 隐私政策
     */
    private fun openPrivacyPolicy() {
        ARouter.getInstance().build("/web/norm")
            .withString("url", AppOptions.URL.getPrivacyPolicyUrl())
            .withBoolean("show_back", false)
            .withBoolean("show_bottom", false)
            .withString("title", "隐私政策")
            .navigation()
    }

    /**
     * 儿童隐私保护政策
     */
    private fun openChildPrivacyPolicy() {
        ARouter.getInstance().build("/web/norm")
            .withString("url", AppOptions.URL.getChildPrivacyPolicyUrl())
            .withBoolean("show_back", false)
            .withBoolean("show_bottom", false)
            .withString("title", "儿童隐私保护政策")
            .navigation()
    }

    /**
     * 设备信息
     */
    private fun openDeviceInfo() {
        ARouter.getInstance().build("/mine/information").navigation()
    }

    /**
     * 上传日志文件
     */
    private fun uploadLogs(ctx: AboutActivity) {
        // The outcome arrives through uploadResult, which refreshUi observes.
        ctx.viewModel?.netErrorUpload()
    }

    /**
     * 公司图标
     */
    private fun onCompanyIconClick(ctx: AboutActivity, view: View) {
        // Sends clicks to the same counter that the confirm keys reach through onKeyDown.
        ctx.handleContinuousClick()
    }

    private fun onUploadResult(ctx: AboutActivity, it: NetErrorUploadRepoBean) {
        // Any other code leaves the file in place and shows nothing.
        if (it.code == 200) {
            ToastUtils.showToast("上传成功")
            ctx.viewModel?.delNetErrorFile()
        }
    }

    /**
     * 刷新state
     */
    private fun loadData(ctx: AboutActivity) {
        ctx.viewModel?.refreshLoadState()
    }

    // 远端配置请求结果; ConfigManager sends it from its worker thread
    override fun onEvent(event: Event?) = runOnUiThread {
        // Content is shown for every incoming event before its type is checked, which clears the
        // loading state set by checkForUpdate.
        stateLayout?.showContent()
        if (event != null && event.getType() == 1048599) {
            val grey = event.getData()
            // The update check runs only when the event data equals 0; any other value ends with
            // the content shown and nothing more. greyResult and forceResult both open the same
            // update dialog.
            if (grey != null && grey == 0) {
                UpdateManager.checkUpdate(
                    greyResult = {
                        UpdateManager.showUpdateDialog(this)
                    },
                    forceResult = {
                        UpdateManager.showUpdateDialog(this)
                    },
                    isLast = {
                        ToastUtils.showToast("已经是最新版本")
                    }
                )
            }
        }
    }

}
