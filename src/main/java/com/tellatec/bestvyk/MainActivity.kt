/*
 * Runs the home screen of a TV-style app: a title bar, a tab strip built from a JSON tag
 * configuration, and remote-key handling that moves focus between the title bar, the tabs and the
 * tab content. refreshUi wires everything once: it reads routed extras, builds tabs from the
 * stored config or a bundled asset, registers the event, network and minute-tick receivers, and
 * posts the remote config fetch and a net-speed loop. Config results come back through onEvent as
 * type 1048599. The first success rebuilds the tabs, checks for updates and starts authorization;
 * later successes only set needRefresh, so the tabs are rebuilt on the next onResume. tagsJson and
 * tabLoadFirstFlag together record whether the last initTabLayout call actually rebuilt anything.
 */
package com.tellatec.bestvyk

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.lanvezo.blog.util.LogUtil
import com.tellatec.advertisingbusiness.AdvertisingManager
import com.tellatec.advertisingbusiness.OperateManager
import com.tellatec.archservice.ui.BaseActivity
import com.tellatec.archservice.ui.BaseFragment
import com.tellatec.bestvyk.databinding.ActivityMainBinding
import com.tellatec.bestvyk.menu.MenuDialog
import com.tellatec.bestvyk.model.HomeTagBean
import com.tellatec.classificationbusiness.ui.ClassificationFragment
import com.tellatec.commonservice.AppOptions
import com.tellatec.commonservice.DeviceChannelUtils
import com.tellatec.config.ConfigManager
import com.tellatec.minebusiness.ui.MineFragment
import com.tellatec.passservice.user.UserInfoManager
import com.tellatec.report.BestvAuthUtil
import com.tellatec.report.ReportManager
import com.tellatec.report.room.constants.BesTvBKConstants
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.studybusiness.utils.NetSpeedUtils
import com.tellatec.uicomponent.utils.DeviceUtil
import com.tellatec.uicomponent.utils.NetWorkStateReceiver
import com.tellatec.uicomponent.utils.NetworkOptManager
import com.tellatec.uicomponent.utils.TimeMonitorUtil
import com.tellatec.updateservice.UpdateManager
import com.tencent.smtt.sdk.WebView
import com.umeng.commonsdk.UMConfigure
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.App
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.LogUtils
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONObject

/**
 * Opened through ARouter at /root/main; the Autowired fields below are filled from that route's
 * extras by the inject call in refreshUi.
 */
@Route(path = "/root/main")
class MainActivity : BaseActivity(), EventHandler {

    /**
     * Assigned only in getUiData; every use goes through ?., so calls that run before inflation do
     * nothing.
     */
    private var binding: ActivityMainBinding? = null
    /**
     * Both badge views are created lazily, attached directly to the window's decor view, and
     * reused across toggles.
     */
    private var homePreviewImage: ImageView? = null
    private var debugImage: ImageView? = null

    /**
     * Stays null until the first MENU press on a TV channel.
     */
    private var menuDialog: MenuDialog? = null

    private var netStateReceiver: NetWorkStateReceiver? = null

    //配置变化后，下次onResume时重新加载tab
    private var needRefresh: Boolean = false
    /**
     * Parallel to the tabs in tabLayout: tab position i shows tagList[i], and selectTab and the
     * D-pad handlers index into it. It is replaced only when a non-empty tag list is parsed.
     */
    private var tagList: List<HomeTagBean> = ArrayList()

    /**
     * Filled from the "mainIsShowDialog" extra by ARouter inject.
     */
    @Autowired(name = "mainIsShowDialog")
    @JvmField
    var showDialog: Boolean = false

    /**
     * Set by inject from the "index" extra, then overwritten by handleIntent, which uses -1 when
     * the extra is absent.
     */
    @Autowired(name = "index")
    @JvmField
    var tabIndex: Int = 0

    /**
     * The tag JSON most recently parsed by initTabLayout; empty means nothing has been parsed yet.
     */
    private var tagsJson = ""

    //两次返回键退出应用的计时
    private var lastBackPressTime: Long = 0

    private val logTag = "TAGTAG"

    /**
     * Rebuilt on each tab rebuild and null until the first successful parse; it supplies
     * selectedIndex and currentFragment to the key and intent handlers.
     */
    private var tabListener: TabSelectedListener? = null

    //是否已处理过首次配置加载完成事件
    private var mainStartedFlag: Boolean = false

    //上一次跳转学习中心的时间
    private var lastJumpTime: Long = 0

    /*
     * 获取通讯服务
     */
    private val userInfoService: IUserInfoService by lazy {
        // Both services are resolved on first use, not at construction.
        InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
    }
    private val loginService: ILoginService by lazy {
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    //tab配置未变化时置为false
    private var tabLoadFirstFlag: Boolean = true

    /**
     * Subscribes this activity to the ten event types handled in onEvent. Called once from
     * refreshUi and undone by unregisterEvents in onDestroy, so both lists must stay in step.
     */
    private fun registerEvents() {
        EventDispatcher.getInstance().register(1048581, this)
        EventDispatcher.getInstance().register(1048582, this)
        EventDispatcher.getInstance().register(1048584, this)
        EventDispatcher.getInstance().register(1048585, this)
        EventDispatcher.getInstance().register(5242880, this)
        EventDispatcher.getInstance().register(5242884, this)
        EventDispatcher.getInstance().register(5242881, this)
        EventDispatcher.getInstance().register(5242886, this)
        EventDispatcher.getInstance().register(1048599, this)
        EventDispatcher.getInstance().register(-113, this)
    }

    /**
     * Removes the same ten types registerEvents added; the order does not matter.
     */
    private fun unregisterEvents() {
        EventDispatcher.getInstance().unregister(1048581, this)
        EventDispatcher.getInstance().unregister(1048582, this)
        EventDispatcher.getInstance().unregister(1048584, this)
        EventDispatcher.getInstance().unregister(5242880, this)
        EventDispatcher.getInstance().unregister(5242884, this)
        EventDispatcher.getInstance().unregister(5242881, this)
        EventDispatcher.getInstance().unregister(5242886, this)
        EventDispatcher.getInstance().unregister(1048585, this)
        EventDispatcher.getInstance().unregister(1048599, this)
        EventDispatcher.getInstance().unregister(-113, this)
    }


    private fun reserved() {
    }


    /*
     * 没有传递tag，默认选中当前tab
     * */
    fun selectTab(selectedPosition: Int = -1) {
        // Positions at or beyond tagList.size are ignored entirely. -1 focuses the strip and
        // re-selects the index tabListener reports; any other negative value only focuses the
        // strip. With 5 tags, selectTab(7) does nothing, while selectTab(-3) just moves focus.
        // Focus is requested before selecting so that D-pad focus ends up on the strip.
        if (selectedPosition < tagList.size) {
            binding?.tabLayout?.isFocusable = true
            binding?.tabLayout?.requestFocus()

            var select = selectedPosition
            if (select == -1) {
                // With no listener yet, this returns after focusing and selects nothing.
                select = tabListener?.selectedIndex ?: return
            } else if (select < 0) {
                return
            }
            binding?.tabLayout?.selectTab(select)
        }
    }


    /**
     * Draws an 88x80 dp badge at the top end of the decor view. true shows the environment-preview
     * image. false removes the badge in release builds, but in other builds it swaps to the debug
     * image, so a non-release build always shows one of the two. The parent checks stop the view
     * from being added twice, which addView would reject.
     */
    private fun updateDebugBadge(add: Boolean) {
        val root = window.decorView as FrameLayout
        if (debugImage == null) {
            debugImage = ImageView(this)
        }
        val lp = FrameLayout.LayoutParams(
            DensityUtils.dpToPx(88f),
            DensityUtils.dpToPx(80f)
        )
        lp.gravity = Gravity.END

        debugImage?.layoutParams = lp
        if (add) {
            debugImage?.setImageResource(R.drawable.ic_environment_preview)
            if (debugImage?.parent == null) {
                root.addView(debugImage)
            }
        } else {
            if (AppOptions.Debug.isRelease()) {
                if (debugImage?.parent != null) {
                    root.removeView(debugImage)
                }
            } else {
                debugImage?.setImageResource(R.drawable.ic_debug)
                if (debugImage?.parent == null) {
                    root.addView(debugImage)
                }
            }
        }
    }


    /**
     * Creates a fresh receiver on each call; refreshUi calls this once, and onDestroy unregisters
     * it.
     */
    private fun registerNetReceiver() {
        netStateReceiver = NetWorkStateReceiver()
        netStateReceiver?.register(this)
    }

    /**
     * 首页预览环境标识
     */
    private fun updateHomePreview(add: Boolean) {
        // Start-gravity counterpart of the debug badge, driven by the "pre_home_switch" preference
        // and event 1048581.
        val root = window.decorView as FrameLayout
        if (add) {
            if (homePreviewImage == null) {
                homePreviewImage = ImageView(this)
            }
            val lp = FrameLayout.LayoutParams(
                DensityUtils.dpToPx(88f),
                DensityUtils.dpToPx(80f)
            )
            lp.gravity = Gravity.START
            homePreviewImage?.layoutParams = lp
            // Set after the params are attached, but on the same object, so it still applies. It
            // is raw pixels, unlike the dp-converted size.
            lp.leftMargin = -13
            homePreviewImage?.setImageResource(R.drawable.ic_home_preview)
            if (homePreviewImage?.parent == null) {
                root.addView(homePreviewImage)
            }
        } else {
            if (homePreviewImage != null) {
                root.removeView(homePreviewImage)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.log("------主界面-----onConfigurationChanged----")
    }

    /**
     * Reverses what refreshUi set up: events, the time-tick receiver, the network receiver and the
     * title bar. Removing netSpeedTask stops its once-a-second reposting.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEvents()
        unregisterReceiver(timeTickReceiver)
        netStateReceiver?.unregister(this)
        binding?.topTitle?.release()
        binding?.container?.removeCallbacks(netSpeedTask)
    }

    /**
     * BACK first checks whether the current fragment is a BaseFragment whose isLazyLoad() returns
     * true; if so it sends focus back to the tab strip. Otherwise it needs two presses less than
     * 2000 ms apart. For example, a press at t=10000 shows the toast; a press at 11500 kills the
     * process, but a press at 12500 shows the toast again and restarts the window.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val fragment = tabListener?.currentFragment
                if (fragment is BaseFragment && fragment.isLazyLoad()) {
                    selectTab()
                    return true
                }
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastBackPressTime >= 2000) {
                    ToastUtils.showToast("再按一次退出应用")
                    lastBackPressTime = currentTimeMillis
                    return true
                }
                // Ends the process at once, so lifecycle callbacks such as onDestroy do not run.
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            KeyEvent.KEYCODE_0 -> Log.d(logTag, "0--->")
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> Log.d(logTag, "enter--->")
            KeyEvent.KEYCODE_MENU -> toggleMenuDialog()
            KeyEvent.KEYCODE_SETTINGS -> Log.d(logTag, "setting--->")
            KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_PAGE_DOWN -> Log.d(
                logTag,
                "page down--->"
            )
            KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_PAGE_UP -> Log.d(
                logTag,
                "page up--->"
            )
            KeyEvent.KEYCODE_VOLUME_MUTE -> Log.d(logTag, "voice mute--->")
            KeyEvent.KEYCODE_INFO -> Log.d(logTag, "info--->")
            KeyEvent.KEYCODE_DPAD_UP -> {
                Log.d(logTag, "up--->")
                // Plain let, not ?.let, so the null check happens inside. A missing or negative
                // index yields a null tagId.
                val tagId = tabListener?.selectedIndex.let {
                    if (it != null && it >= 0) {
                        tagList[it].tagId
                    } else {
                        null
                    }
                }
                // Assumes the tab with tagId "4" hosts a MineFragment; the cast throws otherwise.
                // When isItemFocused is true, UP re-selects the current tab, which moves focus to
                // the strip, and consumes the key.
                if (tagId == "4") {
                    val fragment = tabListener?.currentFragment as MineFragment
                    if (fragment.isItemFocused()) {
                        selectTab(tabListener?.selectedIndex!!)
                        return true
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    Log.d(logTag, "down--->")
                    val focusedView = currentFocus
                    // DOWN from the title bar's user, wifi or banner views moves focus to the tab
                    // strip instead of using default focus search.
                    if (focusedView?.id == R.id.home_top_user ||
                        focusedView?.id == R.id.tv_home_top_status_im_wifi ||
                        focusedView?.id == R.id.tv_home_img_banner
                    ) {
                        selectTab()
                        return true
                    } else if (focusedView?.id == R.id.tab_layout) {
                        val tagId = tabListener?.selectedIndex.let {
                            if (it != null && it >= 0) {
                                tagList[it].tagId
                            } else {
                                null
                            }
                        }
                        // From the strip on tab "4", DOWN is consumed only if MineFragment takes
                        // focus; otherwise it falls through to the default handling below.
                        if (tagId == "4") {
                            val fragment = tabListener?.currentFragment as MineFragment
                            if (fragment.requestItemFocus()) {
                                return true
                            }
                        }
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> Log.d(logTag, "left--->")
            KeyEvent.KEYCODE_DPAD_RIGHT -> Log.d(logTag, "right--->")
            KeyEvent.KEYCODE_VOLUME_UP -> Log.d(logTag, "voice up--->")
            KeyEvent.KEYCODE_VOLUME_DOWN -> Log.d(logTag, "voice down--->")
        }

        // Every key that was not consumed above, MENU included, reaches this point. f is a
        // throwaway instance used only for its class, so the check amounts to an
        // is-ClassificationFragment test on the current tab.
        val focusView = currentFocus
        val f = ClassificationFragment()
        val fragment = tabListener?.currentFragment
        if (f.javaClass.isInstance(fragment) && focusView != null) {
            (tabListener?.currentFragment as ClassificationFragment).onKeyEvent(focusView, keyCode)
        }
        Log.d(logTag, "焦点--->$focusView 点击的按键--->$keyCode")
        return super.onKeyDown(keyCode, event)
    }

    /*
     * 菜单键切换菜单弹窗
     * */
    private fun toggleMenuDialog() {

        // Works only on TV channels. The first press only builds the dialog here and returns; from
        // the second press on, each press shows or hides it.
        if (!DeviceChannelUtils.isTvChannel()) {
            return
        }

        if (menuDialog == null) {
            menuDialog = MenuDialog(this).addDefaultItems()
            return
        }
        menuDialog?.run {
            if (isShowing) {
                dismiss()
            } else {
                show()
            }
        }
    }


    @SuppressLint("ResourceType")
    override fun refreshUi() {
        // Fills showDialog and tabIndex before anything reads them.
        ARouter.getInstance().inject(this)
        SplashHandle.executePendingRoute()
        initAnalytics()
        //标题设置可获取焦点
        binding?.topTitle?.setAllIsFocusable(true)

        //读取tab配置并创建tab
        initTabLayout()

        reserved()

        //注册网络状态广播
        registerNetReceiver()
        LogUtils.e("-----遥控器按钮----initView----")
        registerEvents()
        updateHomePreview(SPUtils.getInstance("sp_main").getBoolean("pre_home_switch", false))
        updateDebugBadge(SPUtils.getInstance("sp_main").getBoolean("pre_environment_switch", false))
        AdvertisingManager.getAdvertisingInfo()
        OperateManager.getOperationDialogInfo()
        binding?.topTitle?.setShowingTimeAndWifiStatus(true)
        // Handles the launch intent; later intents arrive through onNewIntent.
        handleIntent(intent)
        registerTimeReceiver()
        //拉取配置
        binding?.topTitle?.post(configLoadTask)
        // Starts the net-speed loop, which keeps reposting itself until onDestroy.
        binding?.container?.post(netSpeedTask)
        // Two seconds after startup, resends failed report data and broadcasts the boot-completed
        // action.
        binding?.topTitle?.postDelayed({
            ReportManager.reportFailData()
            ReportManager.reportBesTvBKErrorFailData()
            val intent = Intent("action.yunke.boot_completed")
            sendBroadcast(intent)
        }, 2000)

        NetworkOptManager.startCountDownTimer()
    }

    //处理Intent跳转
    private fun handleIntent(intent: Intent?) {
        // Handles two routes. An exact match on the "url" extra jumps to the tab whose tag is "5",
        // at most once per 1000 ms; lastJumpTime advances only when a jump actually happens.
        // Otherwise the "index" extra is treated as a tag id string, so index=3 looks up the tab
        // for "3", and -1 from searchIndex means no such tab.
        val newTime: Long = System.currentTimeMillis()
        val param = intent?.getStringExtra("url")
        tabIndex = intent?.getIntExtra("index", -1) ?: -1
        if ("dyxc://com.tellatec.bestvyk/view/in/root/main?index=14" == param
        ) {
            if (newTime - lastJumpTime > 1000) {
                val selectIndex = HomeTagBean.searchIndex(tagList, "5")
                if (-1 != selectIndex && selectIndex != tabListener?.selectedIndex) {
                    selectTab(selectIndex)
                    lastJumpTime = newTime
                    LogUtils.e("-----遥控器按钮----" + "跳转学习中心" + "----" + newTime)
                }

            }
        } else if (tabIndex != -1) {
            val homePosition = HomeTagBean.searchIndex(tagList, tabIndex.toString())
            if (-1 != homePosition && tabListener?.selectedIndex != homePosition) {
                selectTab(homePosition)
            }
        }
    }

    /**
     * Reuses handleIntent, so a relaunch into this activity switches tabs without rebuilding them.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        LogUtils.log("------主界面-----onPause----")
    }

    /**
     * Initializes analytics with the device channel, then builds one WebView, discarding it and
     * any exception, so a failure here cannot stop refreshUi.
     */
    private fun initAnalytics() {
        val channel = DeviceUtil.getChannel(this)
        Log.e("---渠道信息---", channel)
        UMConfigure.init(
            applicationContext,
            "YOUR_UMENG_APPKEY", channel, UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        UMConfigure.setLogEnabled(AppOptions.Debug.isLogEnabled())

        //预先创建一次WebView
        try {
            WebView(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * needRefresh is set by config loads after the first one. It is consumed here:
     * tabLoadFirstFlag is forced true before rebuilding, and initTabLayout resets it to false if
     * the tags are unchanged. handleUpdate runs after both the success and the failure callback.
     * Without a pending refresh, a logged-in user's info is re-requested after 3 s.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            tabLoadFirstFlag = true
            initTabLayout()
            UpdateManager.fetchUpdateConfig({
                UpdateManager.handleUpdate(this@MainActivity)
            }, {
                UpdateManager.handleUpdate(this@MainActivity)
            }, {
            })
        } else if (loginService.isLogin()) {
            binding?.topTitle?.postDelayed({
                UserInfoManager.requestUserInfo()
            }, 3000)
        }
    }


    /**
     * Fires once a minute. The check comes before the increment: ticks 1 to 180 count up to 180,
     * and tick 181 resets the count and reloads the config. After that the reload repeats every
     * 180 ticks. Every tick also dispatches -112 with the time as HH:mm.
     */
    private val timeTickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_TIME_TICK) {
                if (tickCount >= maxTick) {
                    tickCount = 0
                    loadRemoteConfig()
                }
                tickCount += 1
                EventDispatcher.getInstance().dispatchEvent(Event(-112, TimeMonitorUtil.getInstance().formatTime("HH:mm")))

            }
        }
    }

    /**
     * ACTION_TIME_TICK is delivered only to receivers registered at runtime, so it is registered
     * here and unregistered in onDestroy.
     */
    private fun registerTimeReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        registerReceiver(timeTickReceiver, filter)
    }

    //每分钟计数一次，达到maxTick次后重新拉取配置
    private var tickCount = 0
    /**
     * 180 ticks of one minute each, so the config is reloaded about every three hours.
     */
    private val maxTick = 180

    /**
     * Each branch casts getData() to the type it expects, so a sender that uses a different type
     * makes the cast throw. Types with no branch are ignored.
     */
    override fun onEvent(event: Event?) {
        if (event == null) {
            return
        }
        when (event.getType()) {
            1048581 -> {
                val isShowPre = event.getData() as Boolean
                updateHomePreview(isShowPre)
            }
            // Besides toggling the badge, this logs the user out and resets the stored
            // "main_showPrivacy", "main_home_time" and config "stamp" values.
            1048582 -> {
                val isShowEnvironment = event.getData() as Boolean
                updateDebugBadge(isShowEnvironment)
                loginService.loginOut(false)
                SPUtils.getInstance("sp_main").putBoolean("main_showPrivacy", false)
                SPUtils.getInstance("sp_main").putString("main_home_time", "0")
                SPUtils.getInstance("config").putValue("stamp", null)
            }
            5242884 -> {
            }
            5242881 -> {
                loginService.loginOut(false)
            }
            5242886 -> {
                loginService.gotoLogin(null, "0")
            }
            // data 1 means a config load succeeded. The first success, or the first after -113
            // clears mainStartedFlag, rebuilds the tabs on the UI thread, checks for updates and
            // authorizes. Later successes defer the rebuild to onResume through needRefresh. data
            // -1 retries the fetch after 5 s, and any other value is ignored.
            1048599 -> {
                val data = event.getData()
                if (data != null) {
                    if (data == 1) {
                        if (!mainStartedFlag) {
                            mainStartedFlag = true
                            runOnUiThread {
                                setTabLoadFirstFlag(true)
                                //解析tab内容
                                initTabLayout()
                                //请求升级
                                UpdateManager.fetchUpdateConfig({
                                    UpdateManager.handleUpdate(this@MainActivity)
                                }, {
                                    UpdateManager.handleUpdate(this@MainActivity)
                                }, {
                                })
                                requestAuth("mainConfig")
                            }
                            return
                        }
                        needRefresh = true
                    } else if (data == -1) {
                        binding?.topTitle?.postDelayed(configLoadTask, 5000)
                    }
                }
            }
            -113 -> {
                // On true, refreshes the time display after 3 s and re-authorizes after 5 s. The
                // config is re-fetched only when tabLoadFirstFlag is false, meaning the last
                // initTabLayout found the tags unchanged. In that case mainStartedFlag is cleared
                // so the coming result takes the first-load path.
                val flag = event.getData() as Boolean
                LogUtils.e("auth - REFRESH_NET - $flag")
                if (flag) {
                    binding?.topTitle?.postDelayed({
                        EventDispatcher.getInstance().dispatchEvent(Event(-112, TimeMonitorUtil.getInstance().formatTime("HH:mm")))
                    }, 3000)
                    binding?.topTitle?.postDelayed({
                        requestAuth("netConnected")
                    }, 5000)

                    if (tabLoadFirstFlag) {
                        return
                    }
                    mainStartedFlag = false
                    binding?.topTitle?.post(configLoadTask)
                }
            }
        }
    }

    /**
     * Reads "bestv_bbb_config", one of the keys loadRemoteConfig requests. An empty string yields
     * defaults of "1" for both "play" and "display"; a malformed string makes JSONObject throw out
     * of this method. Retry counts are reset before each new auth.
     */
    private fun requestAuth(msg: String) {
        //授权
        val configStr = SPUtils.getInstance("config").getString("bestv_bbb_config")
        val configJson = if (TextUtils.isEmpty(configStr)) JSONObject() else JSONObject(configStr)
        BesTvBKConstants.BestvAuthConst.authType = configJson.optString("play", "1")
        BesTvBKConstants.BestvAuthConst.apiVersion = configJson.optString("display", "1")
        BestvAuthUtil.resetRetryCounts()
        BestvAuthUtil.startAuth(this, msg)
    }


    /**
     * Kept as one Runnable instance so it can be posted immediately or after a delay from several
     * places.
     */
    private val configLoadTask = Runnable {
        loadRemoteConfig()
    }

    /**
     * Dispatches the formatted speed as event -114, then reposts itself every 1000 ms until
     * onDestroy removes it.
     */
    private val netSpeedTask =
        object : Runnable {
            override fun run() {
                val speed = NetSpeedUtils.formatSpeed(NetSpeedUtils.computeSpeed())
                EventDispatcher.getInstance().dispatchEvent(Event(-114, speed))
                binding?.container?.postDelayed(this, 1000L)
            }
        }


    /*
     * 拉取控制配置
     * */
    private fun loadRemoteConfig() {


        // Requests ten keys from the base URL plus "config/main" under the config name "config".
        // That is the same preferences name initTabLayout and requestAuth read "bestv_home_tag"
        // and "bestv_bbb_config" from.
        ConfigManager.setRequestUrl(
            java.lang.StringBuilder().apply {
                append(AppOptions.EnvironmentConfig.getConfigBaseUrl())
                append("config/main")
            }.toString()
        ).setConfigName("config").addKey("bestv_android_update_config")
            .addKey("bestv_home_tag")
            .addKey("bestv_help_center")
            .addKey("bestv_head_banner")
            .addKey("bestv_home_mine")
            .addKey("bestv_course_banner")
            .addKey("bestv_payment_tips")
            .addKey("bestv_mine_settings")
            .addKey("bestv_dev_psd")
            .addKey("bestv_bbb_config")
            .setNotifyMode(1)
            .setReqParam(AppOptions.CommonConfig.getCommonParams())
            .request()

    }


    /**
     * Exposes whether the last initTabLayout call rebuilt the tabs.
     */
    fun getTabLoadFirstFlag(): Boolean {
        return tabLoadFirstFlag
    }

    fun setTabLoadFirstFlag(tabLoadFirstFlag: Boolean) {
        this.tabLoadFirstFlag = tabLoadFirstFlag
    }

    /**
     * Sets fullscreen before inflating, then creates binding; before this runs, every binding?.
     * call elsewhere does nothing.
     */
    override fun getUiData(): Any {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding?.root!!
    }

    private fun initTabLayout() {
        //本地保存的tag配置
        val tagString = SPUtils.getInstance("config")
            .getString("bestv_home_tag")

        //配置未变化时不重新初始化tabLayout
        if (!TextUtils.isEmpty(tagsJson) && tagString == tagsJson) {
            tabLoadFirstFlag = false
            return
        }

        //标记当前的tag字符串
        tagsJson = tagString
        // With no stored config, the default comes from the asset, and only its first line is
        // read, so that file must hold the whole JSON on one line.
        if (TextUtils.isEmpty(tagsJson)) {
            val inputReader =
                InputStreamReader(App.getInstance().context.assets?.open("main_tags_default.json"))
            val bufReader = BufferedReader(inputReader)
            tagsJson = bufReader.use { it.readLine() }
        }
        var homeTags: HomeTagBean.OutKeyHomeTags?
        try {
            homeTags = JSON.parseObject(
                tagsJson,
                HomeTagBean.OutKeyHomeTags::class.java
            )
        } catch (e: Exception) {
            homeTags = null
        }

        if (homeTags != null) {
            val list: List<HomeTagBean> = homeTags.tags
            if (list.isNotEmpty()) {
                LogUtil.e("initTabLayout  initTabLayout")
                tagList = list
                //每次创建前，移除所有tab
                binding?.tabLayout?.removeAllTabs()
                // Drops the previous TabSelectedListener so that only the new one reacts to
                // selections.
                binding?.tabLayout?.clearOnTabSelectedListeners()

                tabListener = TabSelectedListener(this, tagList)

                binding?.tabLayout?.addOnTabSelectedListener(tabListener!!)
                // Tabs are added in tagList order, which keeps tab positions equal to list
                // indices.
                for (bean in tagList) {
                    //设置tab文字和图片
                    binding?.tabLayout?.newTab()?.setText(bean.tagName)
                        ?.setNormalImageUrl(bean.tagUnselectImg)
                        ?.setSelectedImageUrl(bean.tagImg)
                        ?.let { tab -> binding?.tabLayout?.addTab(tab) }
                }
                //如果有首页 优先选中首页
                val indexOfHome = HomeTagBean.searchIndex(tagList, HomeTagBean.TAG_ID_FEATURED)
                // When the featured tag exists and is not already selected, selection is deferred
                // by 150 ms and the method returns. In every other case position 0 is selected
                // immediately.
                if (-1 != indexOfHome) {
                    if (tabListener?.selectedIndex != indexOfHome) {
                        binding?.tabLayout?.postDelayed({
                            selectTab(indexOfHome)
                        }, 150)
                        return
                    }
                }
                selectTab(0)
            }
        }
    }

}
