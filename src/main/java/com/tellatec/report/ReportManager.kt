/*
 * Sends playback progress reports and BesTV playback-control error reports through ReportRepo,
 * keeps failed ones in Room tables, and resends them on request. It also appends timestamped
 * play-process text to a daily log file. setUrls, or setUrl and setBestvBkUrl, must run before
 * either report method, because both read the lateinit URLs before sending. Each send runs in a
 * GlobalScope coroutine. Progress rows are stored with the user id at the moment of failure and
 * resent only for the current user. Error rows are stored without a user id and are all resent.
 */
package com.tellatec.report

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tellatec.report.data.model.ProgressResponse
import com.tellatec.report.data.repo.ReportRepo
import com.tellatec.report.room.ReportDatabase
import com.tellatec.report.room.model.BesTvBKReportInfo
import com.tellatec.report.room.model.BesTvBKReportParamsBean
import com.tellatec.report.room.model.ReportInfo
import com.tellatec.report.room.model.ReportParamsBean
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.net.util.NetworkErrorSaveUtil
import component.toolkit.utils.App
import component.toolkit.utils.DateUtils
import component.toolkit.utils.LogUtils
import component.toolkit.utils.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ReportManager {
    private lateinit var url: String
    private lateinit var bestvBkUrl: String

    /**
     * Looked up lazily on first use, and used only by reportBesTvBKError; the other methods fetch
     * the service again each time they need it.
     */
    private val userInfoService: IUserInfoService by lazy {
        InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
    }


    /**
     * Sets both endpoints in one call; the progress path checks url and the BesTV path checks
     * bestvBkUrl.
     */
    fun setUrls(url: String, bestvBkUrl: String) {
        setUrl(url)
        setBestvBkUrl(bestvBkUrl)
    }

    fun setBestvBkUrl(bestvBkUrl: String) {
        ReportManager.bestvBkUrl = bestvBkUrl
    }

    fun getBestvBkUrl(): String {
        return bestvBkUrl
    }

    fun setUrl(url: String) {
        ReportManager.url = url
    }

    fun getUrl(): String {
        return url
    }

    /**
     * 保存播放处理日志
     */
    fun savePlayProcessLog(content: String) {
        var savePath = NetworkErrorSaveUtil.getInstance().getLogDir()

        savePath = savePath + "/play_process_log.txt"

        // Inserts "_" plus the formatted current date before ".txt", so each formatted date gets
        // its own file, for example play_process_log_<date>.txt.
        val fileNameHasDate = savePath.replace(
            ".txt",
            "_" + DateUtils.formatDate(System.currentTimeMillis()) + ".txt", false
        )
        val currentTime =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        // Prefixes every "DNS" in the content with the current time, so "DNS ok" becomes
        // "yyyy-MM-dd HH:mm:ss---> DNS ok".
        val fileContent =
            content.replace("DNS", "${currentTime}---> DNS", false)


        NetworkErrorSaveUtil.getInstance().writeLog(fileNameHasDate, fileContent)


    }

    fun release() {
    }

    //修复数据
    fun reportFailData() {
        // The query and the empty check run on the calling thread before any coroutine starts;
        // with no rows for this uid, nothing is launched.
        val mUserInfoService = InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
        //数据库查询结果
        val datas = ReportDatabase.getInstance(App.getInstance().context).reportDao
            .getByUserId(mUserInfoService.getUid())
        LogUtils.debug("-----上报接口----room----开始条数----" + datas.size)
        if (datas.size == 0) {
            return
        }
        GlobalScope.launch() {
            try {
                for (reportInfo in datas) {
                    val paramsMap = LinkedHashMap<String, String>()
                    val data = reportInfo.data
                    paramsMap["data"] = data

                    // The row is posted before the completeness check, so an incomplete row is
                    // still sent once and is then deleted whatever the response.
                    val progressResponse: ProgressResponse? = ReportRepo.reportProgress(paramsMap)
                    //根据上报结果删除本地数据
                    if (!isParamsComplete(data)) {
                        LogUtils.debug("-----上报接口----room----我被删除了----" + reportInfo.data)
                        ReportDatabase.getInstance(App.getInstance().context).reportDao
                            .delete(reportInfo)
                        continue
                    }

                    // A null response or any code other than 200 keeps the row, so the next call
                    // retries it.
                    if (progressResponse != null && progressResponse.code == 200) {
                        LogUtils.debug("-----上报接口----room----成功----" + reportInfo.data)
                        ReportDatabase.getInstance(App.getInstance().context).reportDao
                            .delete(reportInfo)
                    }
                }
            } catch (e: Exception) {
                LogUtils.debug("-----上报接口----room----报错----" + e.message)
            } finally {
                //查询本地库多少条
                LogUtils.debug(
                    "-----上报接口----room----本地剩余----" + ReportDatabase
                        .getInstance(App.getInstance().context).reportDao
                        .getByUserId(mUserInfoService.getUid()).size
                )
            }
        }
    }

    /**
     * All four fields must be non-empty and must not be the literal text "null"; for example,
     * duration "null" makes the row incomplete. A parse error is not caught here and reaches the
     * caller's catch.
     */
    private fun isParamsComplete(json: String): Boolean {
        val bean: ReportParamsBean = JSON.parseObject(json, ReportParamsBean::class.java)
        return (!TextUtils.isEmpty(bean.duration)
                && "null" != bean.duration
                && (!TextUtils.isEmpty(bean.courseId)
                && "null" != bean.courseId)
                && (!TextUtils.isEmpty(bean.lessonId)
                && "null" != bean.lessonId)
                && (!TextUtils.isEmpty(bean.watermark)
                && "null" != bean.watermark))
    }

    /**
     * 上报课程提交进度
     *
     * @param jsonString 转换完成的json字符串
     */
    fun reportProgress(jsonString: String) {
        //检验
        if (TextUtils.isEmpty(getUrl())) {
            // With an empty endpoint the report is neither sent nor stored; the user only sees a
            // toast.
            ToastUtils.showToast("未初始化上报地址！")
            return
        }
        // An empty payload is logged and dropped without being saved for retry.
        if (TextUtils.isEmpty(jsonString)) {
            LogUtils.e("上报参数为空！")
            return
        }

        GlobalScope.launch() {
            try {
                val paramsMap = LinkedHashMap<String, String>()
                paramsMap["data"] = jsonString
                LogUtils.debug("---进度上报--最终上报接口---" + jsonString)
                // A thrown exception, a null response or a non-200 code stores the data for retry.
                val progressResponse: ProgressResponse? = ReportRepo.reportProgress(paramsMap)
                if (progressResponse == null || progressResponse.code != 200) {
                    throw Exception("progress report not accepted, code: " + progressResponse?.code)
                }
            } catch (e: Exception) {
                LogUtils.debug("-----上报接口报错-----" + e.message)
                // The uid is read when the failure happens, so the row belongs to whoever is
                // signed in then, and reportFailData resends it only while that uid is current.
                val mUserInfoService =
                    InterfaceBinder.getInstance().getService(
                        IUserInfoService::class.java
                    )
                //上报失败，保存本地
                ReportDatabase.getInstance(App.getInstance().context).reportDao
                    .insert(ReportInfo(mUserInfoService.getUid(), jsonString))
            }
        }
    }

    fun reportBesTvBKError(
        reportType: String,
        errorCode: String,
        errorMsg: String,
        uid: String? = null
    ) {
        // An explicit uid wins, and otherwise the current user's id is used. The timestamp is in
        // whole seconds: 1700000000123 ms becomes "1700000000".
        val uid = uid ?: userInfoService.getUid()
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        val json = JSON.toJSONString(
            BesTvBKReportParamsBean(
                meidaUrl = reportType,
                uid = uid,
                timestamp = timeStamp,
                errorCode = errorCode,
                errorMessage = errorMsg,
            )
        )
        // Sending, the URL check and failure storage all happen in reportBesTvBKErrorData; this
        // method only builds the JSON.
        ReportManager.reportBesTvBKErrorData(json)
    }

    /**
     * 重新上报本地保存的百视通播控错误数据
     */
    fun reportBesTvBKErrorFailData() {
        val mUserInfoService = InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
        //数据库查询结果
        val datas = ReportDatabase.getInstance(App.getInstance().context).besTvBKReportDao.getAll()
        LogUtils.debug("-----百视通播控----重新上报----开始条数----" + datas.size)
        if (datas.size == 0) {
            return
        }
        GlobalScope.launch() {
            try {
                for (reportInfo in datas) {
                    LogUtils.debug("-----百视通播控----重新上报----本地数据----" + reportInfo.data)
                    val paramsMap = LinkedHashMap<String, String>()
                    val data = reportInfo.data
                    paramsMap["data"] = data
                    // Uses the same error_type as the first send, so a resend matches the original
                    // request.
                    paramsMap["error_type"] = "bestv_bk"

                    val progressResponse: ProgressResponse? = ReportRepo.reportBesTvBKErrorData(paramsMap)
                    //根据上报结果删除本地数据
                    if (progressResponse != null && progressResponse.code == 200) {
                        LogUtils.debug("-----百视通播控----重新上报----成功----" + reportInfo.data)
                        ReportDatabase.getInstance(App.getInstance().context).besTvBKReportDao
                            .delete(reportInfo)
                    }
                }
            } catch (e: Exception) {
                // An exception stops the loop at the current row, and that row and all later rows
                // stay stored.
                LogUtils.debug("-----百视通播控----重新上报----报错----" + e.message)
            } finally {
                //查询本地库多少条
                LogUtils.debug(
                    "-----百视通播控----重新上报----本地剩余----" + ReportDatabase
                        .getInstance(App.getInstance().context).besTvBKReportDao
                        .getAll().size
                )
            }
        }
    }

    /**
     *
     * 上报百视通播控的错误日志
     *
     * @param jsonString 转换完成的json字符串
     */
    fun reportBesTvBKErrorData(jsonString: String) {
        //检验
        if (TextUtils.isEmpty(getBestvBkUrl())) {
            // With an empty BesTV endpoint nothing is sent or stored.
            ToastUtils.showToast("未初始化上报地址！")
            return
        }
        if (TextUtils.isEmpty(jsonString)) {
            LogUtils.e("上报参数为空！")
            return
        }
        GlobalScope.launch() {
            try {
                val paramsMap = LinkedHashMap<String, String>()
                paramsMap["data"] = jsonString
                paramsMap["error_type"] = "bestv_bk"
                LogUtils.debug("---百视通播控---上报---最终上报接口---${jsonString}")
                // The response is not inspected, so only a thrown exception leads to storage; a
                // non-200 reply is not saved.
                ReportRepo.reportBesTvBKErrorData(paramsMap)
            } catch (e: Exception) {
                LogUtils.debug("---百视通播控---上报---上报接口报错---" + e.message)
                val mUserInfoService =
                    InterfaceBinder.getInstance().getService(
                        IUserInfoService::class.java
                    )
                //上报失败，保存本地
                ReportDatabase.getInstance(App.getInstance().context).besTvBKReportDao
                    .insert(BesTvBKReportInfo(jsonString))
            }
        }
    }
}
