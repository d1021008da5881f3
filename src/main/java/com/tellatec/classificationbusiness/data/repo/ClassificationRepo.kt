/*
 * Wraps the data source's blocking network fetch and preference-cache read in withContext, so
 * suspend callers run them on Dispatchers.IO by default or on any dispatcher they pass; both
 * return a nullable ContentResponse.
 */
package com.tellatec.classificationbusiness.data.repo

import com.tellatec.classificationbusiness.data.datacource.ClassificationDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ClassificationRepo {
    suspend fun getData(position: String, dispatcher: CoroutineDispatcher = Dispatchers.IO) = withContext(dispatcher){
        ClassificationDataSource.fetchData(position)
    }

    suspend fun getLocalData(position: String, dispatcher: CoroutineDispatcher = Dispatchers.IO) = withContext(dispatcher){
        ClassificationDataSource.loadCachedData(position)
    }
}
