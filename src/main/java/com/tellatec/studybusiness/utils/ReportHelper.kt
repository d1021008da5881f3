/*
 * Builds a JSON study-progress report for one lesson task. It pairs the caller's time with the
 * previous report's timestamp and the current one, in Unix seconds. Blank or literal "null" input
 * returns an empty string and leaves lastReportTime unchanged. Each successful build stores its
 * timestamp for the next report.
 */
package com.tellatec.studybusiness.utils

import com.alibaba.fastjson.JSON
import com.tellatec.studybusiness.detail.data.model.ProgressEntity

/**
 * 学习上报工具
 */
object ReportHelper {

    /**
     * Stays empty until the first build or reset, so the first report carries an empty previous
     * time.
     */
    private var lastReportTime = ""

    /**
     * 构建上报数据
     */
    fun buildReport(
        time: String?,
        courseId: String,
        lessonId: String,
        lessonTaskId: String,
        watermark: String
    ): String {
        if (time.isNullOrEmpty() || time == "null") {
            return ""
        }
        if (courseId.isEmpty() || courseId == "null") {
            return ""
        }
        if (lessonId.isEmpty() || lessonId == "null") {
            return ""
        }
        if (lessonTaskId.isEmpty() || lessonTaskId == "null") {
            return ""
        }
        if (watermark.isEmpty() || watermark == "null") {
            return ""
        }
        //当前时间戳
        val currentTime = (System.currentTimeMillis() / 1000).toString()
        val report = ProgressEntity(
            time,
            lastReportTime,
            currentTime,
            courseId,
            lessonId,
            lessonTaskId,
            watermark
        )
        lastReportTime = currentTime
        return JSON.toJSONString(report)
    }

    /**
     * 重置上次上报时间为当前时间
     */
    fun resetReportTime() {
        lastReportTime = (System.currentTimeMillis() / 1000).toString()
    }
}
