/*
 * Runs a one-shot network failover for the app: after a request failure it waits, polls for a
 * server-clock check, probes the primary API and, if the probe fails, switches the HTTP host to
 * the backup. onNetworkFailed is the entry point; it stores the caller's finishRunnable and goes
 * through optimizeOnClick, startTimeCheck and startCountDown, which ends by running that runnable
 * and dispatching the closing event. The shared flags optimized, cancelRequested, domainChecking
 * and debugMode live in this singleton for the whole process. startCountDownTimer and checkTime
 * set cancelRequested, which startCountDown polls, so the two timers communicate only through that
 * flag.
 */
package com.tellatec.uicomponent.utils

import android.os.CountDownTimer
import android.view.View
import com.tellatec.uicomponent.NetTestModel
import com.tellatec.uicomponent.R
import component.event.Event
import component.event.EventDispatcher
import component.net.NetHelper
import component.net.util.NetworkErrorSaveUtil
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.ToastUtils
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 网络优化管理类
 */
object NetworkOptManager {
    //是否开启了网络优化
    private var optimized = false
    //网络优化运行的任务
    private var finishRunnable: Runnable? = null

    //时间校验是否已通过
    private var cancelRequested = false
    //网络校验
    private var domainChecking = false

    /**
     * While true, the base URLs and netTest use the primary hosts; only a failed probe in
     * startTimeCheck sets it false, after which the backup hosts are used for the rest of the
     * process.
     */
    private var debugMode = true

    //日志存储路径
    private val errorLogPath =
        NetworkErrorSaveUtil.getInstance().getLogDir() + "/example_launcher_net_error.txt"

    //日志缓存
    val logBuffer = StringBuilder()

    //接口根路径地址
    fun getApiBaseUrl(): String {
        return if (debugMode) {
            "https://primary-api.example:447/"
        } else {
            "https://backup-api.example/"
        }
    }

    //web根路径地址
    fun getWebBaseUrl(): String {
        return if (debugMode) {
            "https://primary-web.example:446/"
        } else {
            "https://backup-web.example/"
        }
    }

    /**
     * Read by startCountDown's ticks; set to true by startCountDownTimer once checkTime reports
     * the clock is in range, and reset to false only by an outside call to setCancelRequested.
     */
    fun isCancelRequested(): Boolean {
        return cancelRequested
    }

    fun setCancelRequested(cancelRequested: Boolean) {
        NetworkOptManager.cancelRequested = cancelRequested
    }


    /**
     * 请求启动页面接口
     */
    private fun netTest(): NetTestModel? {
        // Stays null if building or executing the request throws, and startTimeCheck treats null
        // the same as a non-200 reply.
        var requestErrorModel: NetTestModel? = null
        try {
            LogUtils.log("----网络测试----netTest---$debugMode")
            //启动页面配置地址
            val url = if (debugMode) {
                "https://primary-api.example:447/app/splash_screen"
            } else {
                "https://backup-api.example/app/splash_screen"
            }
            // 获取公共参数
            val commonParams = buildParams()
            // 请求接口获取数据
            val okHttpUtilsParam = NetHelper.getInstance().doGet().url(url).params(commonParams)
            val request = okHttpUtilsParam.build()
            requestErrorModel = request.execute(NetTestModel::class.java)

        } catch (ignore: Exception) {
        }
        return requestErrorModel
    }

    /**
     * 参数数据获取
     */
    private fun buildParams(): MutableMap<String, String> {
        // LinkedHashMap keeps the query parameters in insertion order.
        val mRequestErrorParams: MutableMap<String, String> = LinkedHashMap()
        // 微信公众号
        mRequestErrorParams["wechat"] = "examplemini"
        val screen = DeviceUtil.getScreenResolution(App.getInstance().app.applicationContext)
        val sysv = DeviceUtil.getSystemVersion()
        mRequestErrorParams["screen"] = screen
        mRequestErrorParams["sys_v"] = sysv
        val imei = DeviceUtil.getImei(App.getInstance().app.applicationContext)
        mRequestErrorParams["imei"] = imei
        // Ethernet is checked before Wi-Fi, so a device with both reports the Ethernet MAC; with
        // neither, the placeholder text is sent as mac.
        val wifiMac = if (NetworkUtils.isEthernetConnected()) {
            DeviceUtil.getEthernetMac()
        } else if (NetworkUtils.isWifiConnected()) {
            DeviceUtil.getWifiMac(App.getInstance().app.applicationContext)
        } else {
            "未连接网络"
        }
        mRequestErrorParams["mac"] = wifiMac
        val version = DeviceUtil.getAppVersion(App.getInstance().app.applicationContext)
        mRequestErrorParams["app_v"] = version
        //设备类型
        mRequestErrorParams["dev"] = DeviceUtil.getDeviceType()
        //包名
        mRequestErrorParams["package_name"] = DeviceUtil.getPackageName(App.getInstance().app.applicationContext) ?: ""
        // 渠道号
        mRequestErrorParams["from"] = DeviceUtil.getChannel(App.getInstance().app.applicationContext)
        mRequestErrorParams["net_env"] = DeviceUtil.getNetEnv(App.getInstance().app.applicationContext)
        mRequestErrorParams["platform"] = "3"
        mRequestErrorParams["product"] = "1"
        mRequestErrorParams["sys"] = "1"
        return mRequestErrorParams
    }

    private fun optimizeOnClick(networkOptView: View) {
        try {
            // After one host switch, later failures do not start the flow again.
            if (optimized) {
                return
            }

            // With no connection it shows a toast and returns without running finishRunnable or
            // dispatching the closing event.
            if (!NetworkUtils.isNetworkConnected()) {
                log("onOptNetClick--网络不可用")
                ToastUtils.show(R.string.network_error_tips)
                return
            }
            EventDispatcher.getInstance().dispatchEvent(Event(9437209, true))
            log("onOptNetClick--开始弹框优化...")
            // Polling starts after 10 s, so the dialog stays open from 10 s up to about 70 s
            // before startCountDown answers.
            networkOptView.postDelayed(
                {
                    //开始校验
                    startTimeCheck()
                }, 10000
            )

        } catch (e: Exception) {
            log(
                "onOptNetClick--弹框优化异常：是否优化-exception：$optimized，" +
                        "网络是否可用：" + NetworkUtils.isNetworkConnected() + "，" +
                        "Runnable：" + (null == finishRunnable)
            )
            LogUtils.log("----网络测试----error---" + e.message)
            // On an exception it closes the same way as the normal path, so the caller's runnable
            // still runs.
            finishRunnable?.run()
            EventDispatcher.getInstance().dispatchEvent(Event(9437209, false))
            log("onOptNetClick---exception---关闭弹框优化！！！")
        }
    }

    private fun startTimeCheck() {

        // The callback runs once per timer, either on the first tick that sees cancelRequested or
        // when the 60 s run finishes.
        startCountDown(object : CallBack {
            override fun onResult(isSuc: Boolean) {
                // domainChecking is never cleared, so the domain probe runs at most once per
                // process. Later callbacks skip the probe and just close the dialog.
                if (domainChecking) {
                    log("----网络校验时间----符合区间，二次调用")
                    finishRunnable?.run()
                    EventDispatcher.getInstance().dispatchEvent(Event(9437209, false))
                } else {
                    domainChecking = true
                    //若域名已经不能访问，则进行切换
                    log("----网络校验时间----符合区间，开始校验域名")
                    GlobalScope.launch {
                        val netTestModel =
                            async { netTest() }.await()
                        // Only code 200 counts as reachable; a null model or any other code
                        // triggers the switch.
                        if (netTestModel != null && 200 == netTestModel.code) {
                            LogUtils.log("----网络测试----正常200")
                        } else {
                            //域名无法访问，尝试切换域名
                            LogUtils.log("----网络测试----请求失败")
                            debugMode = false
                            optimized = true
                            // debugMode and optimized are set before the host switch, so later URL
                            // lookups and onNetworkFailed calls already see the backup state.
                            NetHelper.getInstance().switchHost("backup-api.example")
                        }
                        log(
                            ("onOptNetClick--是否优化：$optimized，" +
                                    "网络是否可用：" + NetworkUtils.isNetworkConnected() + "，" +
                                    "runnable是否为空=") + (null == finishRunnable)
                        )
                        // Runs whether or not the host was switched.
                        finishRunnable?.run()
                        EventDispatcher.getInstance().dispatchEvent(Event(9437209, false))
                        log("onOptNetClick--关闭弹框优化！！！")
                    }
                }
            }
        })
    }

    //日志（写文件）
    fun log(msg: String) {
        // The buffer is guarded by its own lock; the file write happens outside it and receives
        // the message without the timestamp.
        synchronized(logBuffer) {
            logBuffer.append(System.currentTimeMillis().toString() + " === " + msg)
                .append("\r\n")
        }
        NetworkErrorSaveUtil.getInstance().writeLog(errorLogPath, msg)
    }

    /**
     * Reads the Date header of a remote HTTP server and compares it with the local clock on a
     * GlobalScope coroutine.
     */
    fun checkTime(callback: CallBack) {
        GlobalScope.launch {
            try {
                //采用百度服务器的时间（不能采用本地时间）
                val url = URL("http://www.baidu.com/")
                val urlConnection = url.openConnection()
                val dateTime = try {
                    urlConnection.connect()
                    urlConnection.date //互联网的时间，时间戳
                } finally {
                    (urlConnection as? HttpURLConnection)?.disconnect()
                }
                // E.g. a local clock 2 minutes fast gives 120000 ms, under the 300000 ms limit, so
                // the check passes.
                val deltaTime: Long = Math.abs(System.currentTimeMillis() - dateTime)
                //误差是5分钟
                val flag = deltaTime < 5 * 60 * 1000
                if (flag) {
                    LogUtils.log("----网络校验时间----符合区间")
                    log("----网络校验时间----符合区间")
                    // The callback runs only on success; an out-of-range clock or any exception
                    // just logs, so the caller keeps waiting for its next tick.
                    callback.onResult(true)
                } else {
                    LogUtils.log("----网络校验时间----不符合区间")
                    log("----网络校验时间----不符合区间")
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                LogUtils.log("----网络校验时间----异常")
                log("----网络校验时间----异常")
            }
        }
    }

    /**
     * Ticks every 3 s for 60 s, about 20 checks, each launched without waiting for the previous
     * one.
     */
    fun startCountDownTimer() {
        //时间校验定时器(每3s验证网络时间一次，60s后自动结束)
        object : CountDownTimer(60000, 3000) {
            override fun onTick(millisUntilFinished: Long) {
                checkTime(object : CallBack {
                    override fun onResult(isSuc: Boolean) {
                        LogUtils.log("----网络校验时间----符合区间，取消定时")
                        log("----网络校验时间----符合区间，取消定时")
                        // cancel() stops further ticks and suppresses onFinish.
                        setCancelRequested(true)
                        cancel()
                    }
                })
            }

            override fun onFinish() {
                LogUtils.log("----网络校验时间----符合区间，定时自动结束")
                log("----网络校验时间----符合区间，定时自动结束")
            }
        }.start()
    }

    /**
     * A tick that sees the flag calls back and cancels, which suppresses onFinish, so back is
     * called at most once.
     */
    private fun startCountDown(back: CallBack) {
        //每3s检查一次时间校验结果，60s后自动结束
        object : CountDownTimer(60000, 3000) {
            override fun onTick(millisUntilFinished: Long) {
                if (isCancelRequested()) {
                    LogUtils.log("----网络校验时间----符合区间，取消定时")
                    log("----网络校验时间----符合区间，取消定时")
                    back.onResult(true)
                    this.cancel()
                }
            }

            override fun onFinish() {
                LogUtils.log("----网络校验时间----符合区间，定时自动结束")
                log("----网络校验时间----符合区间，定时自动结束")
                // Reports true even if the flag was never set, so startTimeCheck proceeds after 60
                // s regardless.
                back.onResult(true)
            }
        }.start()
    }

    interface CallBack {
        fun onResult(isSuc: Boolean)
    }

    fun hasOptimized(): Boolean {
        return optimized
    }



    fun onNetworkFailed(networkOptView: View, finishRunnable: Runnable) {
        // Each call replaces the stored runnable, so the flow runs the one from the latest
        // failure.
        NetworkOptManager.finishRunnable = finishRunnable
        log("网络请求失败了,开始记录...开始记录...开始记录...开始记录...开始记录...")
        if (NetworkUtils.isNetworkConnected()) {
            log("网络可用")
            if (!optimized) {
                log("没有优化过网络")
                LogUtils.log("----网络测试----网络可用")
                // The view is hidden in both connected-unoptimized and unconnected branches; when
                // already optimized it is left as is.
                networkOptView.visibility = View.GONE
                optimizeOnClick(networkOptView)
            } else {
                log("已经优化过网络啦")
            }
        } else {
            log("网络不可用！")
            //提示用户网络差
            ToastUtils.show(R.string.network_error_tips)
            networkOptView.visibility = View.GONE
            LogUtils.log("----网络测试----网络不可用")
        }
    }
}
