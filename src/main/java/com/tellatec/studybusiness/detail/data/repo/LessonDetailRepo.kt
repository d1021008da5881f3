/*
 * Exposes two suspending lookups, lesson detail and video info. Each passes the request map
 * unchanged to LessonDetailDataSource on a dispatcher the caller can choose.
 */
package com.tellatec.studybusiness.detail.data.repo

import com.tellatec.studybusiness.detail.data.datasource.LessonDetailDataSource
import com.tellatec.studybusiness.detail.data.model.LessonDetailResponse
import com.tellatec.studybusiness.detail.data.model.LessonDetailVideoResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LessonDetailRepo {
    /**
     * 获取课程详情
     */
    suspend fun getLessonDetail(
        map: Map<String, String>,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): LessonDetailResponse? {
        // withContext suspends the caller while the data source runs on the given dispatcher, IO
        // by default, and a null result from the data source is returned as is.
        return withContext(coroutineDispatcher) {
            LessonDetailDataSource.getLessonDetail(map)
        }
    }


    /**
     * 获取视频相关信息
     */
    suspend fun getVideoUrl(
        map: Map<String, String>,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): LessonDetailVideoResponse? {
        // Same pattern as getLessonDetail, but delegates to getLessonVideo.
        return withContext(coroutineDispatcher) {
            LessonDetailDataSource.getLessonVideo(map)
        }
    }
}
