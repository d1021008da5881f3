/*
 * Application subclass that installs MultiDex and sets up shared services in onCreate. It first
 * stores itself in App and applies environment and debug flags. It then initialises routing, the
 * remote config fetch, the updater, the web host list, interface binding, threading, login and
 * pay. After that it registers activity lifecycle callbacks and sets report URLs, then
 * pre-initialises analytics and the X5 web kernel. The names given to UpdateManager match the
 * config name and one key requested in initConfig. Memory callbacks are forwarded to Glide, and at
 * severe trim levels also to AuthSdk.
 */
package com.tellatec.bestvyk

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.lanvezo.ott.auth.AuthSdk
import com.bumptech.glide.Glide
import com.tellatec.commonservice.AppOptions
import com.tellatec.commonservice.AppRouterConf
import com.tellatec.config.ConfigManager
import com.tellatec.passservice.login.LoginManager
import com.tellatec.passservice.user.UserInfoManager
import com.tellatec.pay.PayManager
import com.tellatec.report.ReportManager
import com.tellatec.router.AppRouterManager
import com.tellatec.uicomponent.StateLayout
import com.tellatec.uicomponent.utils.DeviceUtil
import com.tellatec.updateservice.UpdateManager
import com.tellatec.webservice.WebServiceManager
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.util.OkHttpUtil
import component.thread.FunctionalThread
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils
import component.toolkit.utils.SPUtils

open class APP : Application() {

    /**
     * MultiDex is installed here so secondary dex files are loadable before onCreate runs.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        //65536问题
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Must come first: initRouter and other code read App.getInstance().app.
        App.getInstance().app = this
        // Reads the saved environment switch from the sp_main store, defaulting to false when
        // never written.
        StateLayout.setEnvironmentSwitch(SPUtils.getInstance("sp_main").getBoolean("pre_environment_switch", false))
        // Network logging follows the same debug flag as the router.
        OkHttpUtil.debug = AppOptions.Debug.isDebug()
        //路由模块
        initRouter()
        //指定配置全局参数
        initConfig()
        //更新地址
        initUpdate()
        // The hybrid pages may load only pages of the web host.
        WebServiceManager.init(listOf(AppOptions.EnvironmentConfig.getWebHost()), "about:blank")
        //接口实现类
        InterfaceBinder.getInstance().init(this)
        FunctionalThread.init(this)
        //登录
        initLogin()
        //pay
        initPay()
        // One ActivityLifeCycle object receives callbacks for every activity.
        registerActivityLifecycleCallbacks(ActivityLifeCycle)
        // Both URLs are apiHost plus a fixed path, so they follow the selected environment.
        ReportManager.setUrls(
            AppOptions.EnvironmentConfig.apiHost + "study/learn_processes",
            AppOptions.EnvironmentConfig.apiHost + "base/report/client"
        )
        // Only preInit is called here; the channel comes from DeviceUtil.
        UMConfigure.preInit(applicationContext, "YOUR_UMENG_APP_KEY", DeviceUtil.getChannel(this))
        initX5()
    }


    /**
     * 初始化X5浏览器
     */
    private fun initX5() {
        // The callback only logs; onViewInitFinished reports whether the kernel initialised.
        val cb = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(bool: Boolean) {
                LogUtils.log("QbSdk", " 腾讯内核初始化 is $bool")
            }

            override fun onCoreInitFinished() {
            }
        }
        //x5内核初始化接口
        QbSdk.initX5Environment(applicationContext, cb)
        //非wifi情况下主动下载x5内核
        QbSdk.setDownloadWithoutWifi(true)
    }

    /**
     * 初始化路由
     */
    private fun initRouter() {
        // Passes the application stored in onCreate, so this must run after that assignment.
        AppRouterManager.init(
            App.getInstance().app,
            AppOptions.Debug.isDebug(),
            AppRouterConf.Common.scheme,
            AppRouterConf.Common.appPackage,
            "YOUR_WECHAT_APP_ID"
        )
    }

    /**
     * 请求配置
     */
    private fun initConfig() {
        // request() comes last, after the URL, config name, keys and common params are set.
        ConfigManager
            .setRequestUrl(AppOptions.EnvironmentConfig.apiHost + "config/main")
            .setConfigName("config")
            .addKey("bestv_android_update_config")
            .addKey("bestv_home_tag")
            .addKey("bestv_help_center")
            .addKey("bestv_head_banner")
            .addKey("bestv_home_mine")
            .addKey("bestv_course_banner")
            .addKey("bestv_payment_tips")
            .addKey("bestv_mine_settings")
            .addKey("bestv_video_config")
            .addKey("bestv_dev_psd")
            .addKey("bestv_bbb_config")
            .setReqParam(AppOptions.CommonConfig.getCommonParams())
            .request()
    }

    /**
     * 登录初始化
     */
    private fun initLogin() {
        // Each entry fills a bracket template with its title; order matters because desc[i] pairs
        // with urls[i], so 0 is the user agreement and 1 is the privacy policy.
        val desc = ArrayList<String>().apply {
            add(
                String.format(
                    getString(R.string.protocol_user_text_kuohao),
                    getString(R.string.protocol_user_text_1)
                )
            )
            add(
                String.format(
                    getString(R.string.protocol_privacy_text_kuohao),
                    getString(R.string.protocol_privacy_text_1)
                )
            )
        }
        // Route prefix for the hybrid web page; each agreement URL is appended as the url query
        // value without encoding.
        val url =
            AppRouterConf.Common.appRouteBase + AppRouterConf.Common.viewPath + "/in/web/hybrid?url="
        val urls = ArrayList<String>().apply {
            add(url + AppOptions.URL.serviceAgreementUrl)
            add(url + AppOptions.URL.privacyPolicyUrl)
        }
        LoginManager.init(
            AppOptions.EnvironmentConfig.apiHost,
            desc,
            urls
        )
        UserInfoManager.init(
            AppOptions.EnvironmentConfig.apiHost
        )
    }

    private fun initPay() {
        PayManager.init(this,"YOUR_WECHAT_APP_ID", 0)
    }

    private fun initUpdate() {
        // The config name and key match those requested in initConfig.
        UpdateManager.init("config", "bestv_android_update_config")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).onTrimMemory(level)
        // TRIM_MEMORY_RUNNING_LOW (10) and every higher level, such as background or complete,
        // call AuthSdk.appEnd; RUNNING_MODERATE (5) only trims Glide.
        if (level >= TRIM_MEMORY_RUNNING_LOW){
            AuthSdk.appEnd(level)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Lets Glide release its caches when the system is low on memory.
        Glide.get(this).onLowMemory()
    }


}
