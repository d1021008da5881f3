/*
 * Wraps the blocking report requests in suspend functions. Each function moves the network call
 * onto a dispatcher, which is Dispatchers.IO unless the caller passes another, and returns the
 * parsed response or null.
 */
package com.tellatec.report.data.repo

import com.tellatec.report.data.datasource.ReportNetDataSource
import com.tellatec.report.data.model.ProgressResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ReportRepo {
    /**
     * The map is passed through unchanged as the POST form parameters.
     */
    suspend fun reportProgress(map: Map<String, String>, dispatcher: CoroutineDispatcher = Dispatchers.IO) : ProgressResponse? {
        return withContext(dispatcher){
            ReportNetDataSource.postProgress(map)
        }
    }

    /**
     * 上报bes_tv错误
     */
    suspend fun reportBesTvBKErrorData(map: Map<String, String>, dispatcher: CoroutineDispatcher = Dispatchers.IO) : ProgressResponse? {
        return withContext(dispatcher){
            ReportNetDataSource.postBesTvErrorData(map)
        }
    }
}
