package com.tellatec.report.room.model

/**
 * 百视通播控错误上报内容（fastjson 序列化）
 */
class BesTvBKReportParamsBean(
    val meidaUrl: String,
    val uid: String?,
    val timestamp: String,
    val errorCode: String,
    val errorMessage: String,
)
