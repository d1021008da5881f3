/*
 * Repository singleton that moves study-home loads off the caller's thread: each suspend function
 * switches to the given dispatcher (IO by default) and returns whatever the data source yields,
 * which may be null.
 */
package com.tellatec.studybusiness.studyhome.data.repo

import com.tellatec.studybusiness.studyhome.data.datacource.StudyHomeDataSource
import com.tellatec.studybusiness.studyhome.data.model.StudyContentResponse
import com.tellatec.studybusiness.studyhome.data.model.StudyLeftTabResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object StudyHomeRepo {
    suspend fun getData(
        pageNum: Int = 1,
        pageSize: Int = 20,
        id: Int,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): StudyContentResponse? {
        // With the defaults this asks for the first page of 20 items, and id has no default, so
        // every call must supply it.
        return withContext(dispatcher) {
            StudyHomeDataSource.getStudyContent(
                pageNum, pageSize, id
            )
        }
    }

    /**
     * 获取左侧属性
     */
    suspend fun getLeftTab(
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): StudyLeftTabResponse? {
        return withContext(dispatcher) {
            StudyHomeDataSource.getLeftTabs()
        }
    }
}
