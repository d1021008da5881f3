/*
 * Holds app-wide settings as companion members of nested interfaces: a fixed debug/release switch,
 * the choice of web and API hosts, the common request parameters, and page URLs built on the web
 * host. Each host getter checks three things in order: a JVM system property, then the
 * "pre_environment_switch" flag saved in the "sp_main" preferences, then the release flag.
 * EnvironmentConfig's answer feeds CommonConfig's base-URL aliases and every string in URL. The
 * URL strings and CommonConfig's platform are computed once, when their companion is first loaded,
 * so later changes to the preference, property or channel do not reach them.
 */
package com.tellatec.commonservice

import com.tellatec.uicomponent.utils.DeviceUtil
import com.tellatec.uicomponent.utils.NetworkOptManager
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.App
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.SPUtils

/**
 * 应用参数接口类
 */
interface AppOptions {

    /**
     * 环境
     */
    interface Debug {
        /**
         * Both flags are constant vals, so isDebug and isLogEnabled return false and isRelease and
         * isEnabled return true until these values are edited.
         */
        companion object {
            /**
             * 调试模式
             */
            val debugMode = false
            /**
             * 发布模式
             */
            val releaseMode = true

            fun isDebug() = debugMode

            fun isRelease() = releaseMode

            fun isLogEnabled() = debugMode

            /**
             * Release-only checks, such as the proxy check.
             */
            fun isEnabled() = releaseMode
        }
    }

    /**
     * 分享参数
     */
    interface Share {
        companion object
    }

    interface PayId {
        companion object
    }

    interface Umeng {
        companion object
    }

    /**
     * 环境相关配置
     */
    interface EnvironmentConfig {
        companion object {

            /**
             * Both copy Debug.releaseMode when this companion loads, so with releaseMode true the
             * getters take the NetworkOptManager branch unless the property or the preference
             * overrides it.
             */
            private val useProdHost = Debug.releaseMode
            private val useProdApiHost = Debug.releaseMode
            // 测试环境还是生产环境

            /**
             * 获取web环境api地址
             */
            fun getWebHost(): String {
                // The setting points the web pages at a host of this machine (a stand-in backend).
                System.getProperty("bestvyk.web.host")?.let { return it }
                // A true preference wins over the release flag, so the pre host is returned even
                // in a release build.
                if(SPUtils.getInstance("sp_main",).getBoolean("pre_environment_switch",false)){
                    return "https://pre-m.edu.example/"
                }else{
                    return if(useProdHost){
                        // The production web base URL comes from NetworkOptManager and is read on
                        // every call.
                        NetworkOptManager.getWebBaseUrl()
                    }else{
                        "https://test-m.edu.example/"
                    }
                }
            }

            /**
             * 获取api环境api地址
             */
            fun getApiHost(): String {
                // The setting points the API at a host of this machine (a stand-in backend).
                System.getProperty("bestvyk.api.host")?.let { return it }
                // Same precedence as getWebHost: system property first, then the saved flag, then
                // useProdApiHost.
                return if(SPUtils.getInstance("sp_main",).getBoolean("pre_environment_switch",false)){
                    "https://pre-mapi.edu.example/"
                }else{
                    if(useProdApiHost){
                        NetworkOptManager.getApiBaseUrl()
                    }else{
                        "https://test-mapi.edu.example/"
                    }
                }
            }

            // Other names callers use for the API host
            @get:JvmName("apiHostValue")
            val apiHost: String
                get() = getApiHost()

            /**
             * These aliases call getApiHost on every call, so unlike the URL strings they follow a
             * preference change at once. The apiHost property above is renamed to apiHostValue on
             * the JVM because its default getter name would clash with getApiHost.
             */
            fun getBaseUrl() = getApiHost()

            fun baseUrl() = getApiHost()

            fun getConfigBaseUrl() = getApiHost()

            fun getHostUrl() = getApiHost()
        }
    }

    /**
     * 通参
     */
    interface CommonConfig {
        companion object {

            /**
             * Chosen once, when the companion loads: "4" on the TV channel, "3" otherwise.
             */
            private var platform = if (DeviceChannelUtils.isTvChannel()) "4" else "3"
            /**
             * 获取通用参数
             */
            fun getCommonParams(): Map<String, String> {
                // Every call first dispatches event id 1048593 with no payload, before any
                // parameter is read.
                EventDispatcher.getInstance().dispatchEvent(Event(1048593, null))
                // A new map is built on each call with 13 fixed keys, so callers may change their
                // copy without touching later results.
                val postData = mutableMapOf<String, String>()
                // 凭证
                postData["wechat"] = "bestvmini"
                // 屏幕属性(显示像素宽高比)
                postData["screen"] = DeviceUtil.getScreenResolution(App.getInstance().app.applicationContext)
                // 系统版本
                postData["sys_v"] = DeviceUtil.getSystemVersion()
                // 设备序列号
                postData["imei"] = DeviceUtil.getImei(App.getInstance().app.applicationContext)
                // 硬件地址
                postData["mac"] = if (NetworkUtils.isEthernetConnected()) {
                    // Ethernet is checked before Wi-Fi, so a device with both connected reports
                    // the Ethernet MAC. With neither connected, the placeholder text for no
                    // network is sent.
                    DeviceUtil.getEthernetMac()
                } else if(NetworkUtils.isWifiConnected()) {
                    DeviceUtil.getWifiMac(App.getInstance().app.applicationContext)
                } else {
                    "未连接网络"
                }
                // app版本号
                postData["app_v"] = DeviceUtil.getAppVersion(App.getInstance().app.applicationContext)
                // 设备名称
                postData["dev"] = DeviceUtil.getDeviceName()
                // 包名
                postData["package_name"] = DeviceUtil.getPackageName(App.getInstance().app.applicationContext) ?: ""
                // 渠道
                postData["from"] = DeviceUtil.getChannel(App.getInstance().app.applicationContext)
                // 网络环境
                postData["net_env"] = DeviceUtil.getNetworkEnvironment(App.getInstance().app.applicationContext)
                // 平台
                postData["platform"] = platform
                // 商城
                postData["product"] = "1"
                // 来源
                postData["sys"] = "1"
                return postData
            }

            // Other names callers use for the common params and the API host
            fun commonHost() = getCommonParams()

            fun getCommonHost() = getCommonParams()

            fun commonParams() = getCommonParams()

            /**
             * The JvmName keeps this property's getter from clashing with the getBaseUrl function
             * below, which has the same JVM signature.
             */
            @get:JvmName("baseUrlValue")
            val baseUrl: String
                get() = EnvironmentConfig.getApiHost()

            fun getBaseUrl() = EnvironmentConfig.getApiHost()

            fun getHost() = EnvironmentConfig.getApiHost()
        }
    }

    /**
     * 各端URL
     */
    interface URL {
        /**
         * Each value is the web host, then the page name, then "?device=tv". The concatenation
         * relies on the host ending with a slash, as the literal hosts in getWebHost do.
         */
        companion object {
            // 会员协议 membershipAgreement
            val membershipAgreementUrl = "${EnvironmentConfig.getWebHost()}membershipAgreement.html?device=tv"

            // 儿童模式协议 children
            val childrenUrl = "${EnvironmentConfig.getWebHost()}children.html?device=tv"

            // 隐私政策 privacyPolicy
            @get:JvmName("privacyPolicy")
            val privacyPolicyUrl = "${EnvironmentConfig.getWebHost()}privacyPolicy.html?device=tv"

            // 消费协议 purchaseInstructions
            val purchaseInstructionsUrl = "${EnvironmentConfig.getWebHost()}purchaseInstructions.html?device=tv"

            // 服务协议 serviceAgreement
            val serviceAgreementUrl = "${EnvironmentConfig.getWebHost()}serviceAgreement.html?device=tv"

            // Names callers use for the URLs above
            fun getUserAgreementUrl() = serviceAgreementUrl

            /**
             * The privacyPolicyUrl property's getter is renamed to privacyPolicy on the JVM so
             * that it does not clash with this function.
             */
            fun getPrivacyPolicyUrl() = privacyPolicyUrl

            fun privacyPolicyUrl() = privacyPolicyUrl

            fun getChildPrivacyPolicyUrl() = childrenUrl

            fun purchaseNoticeUrl() = purchaseInstructionsUrl

            /**
             * Returns the membership agreement URL.
             */
            fun url() = membershipAgreementUrl
        }
    }

}
