/*
 * Wraps three AdvertisingDataSource calls in suspend functions: a splash-screen fetch, a popup
 * fetch and a report upload. Each function runs its call on the given dispatcher, which defaults
 * to Dispatchers.IO, and returns the result as a nullable value.
 */
package com.tellatec.bestvyk.advertising.data.repo

import com.tellatec.advertisingbusiness.data.datacource.AdvertisingDataSource
import com.tellatec.advertisingbusiness.data.model.AdvertisingResponse
import com.tellatec.advertisingbusiness.data.model.OperationResponse
import com.tellatec.advertisingbusiness.data.model.OperationUpload
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AdvertisingRepo {
    suspend fun getAdvertisingInfo(dispatcher: CoroutineDispatcher = Dispatchers.IO) : AdvertisingResponse?{
        return withContext(dispatcher) {
            AdvertisingDataSource.fetchSplashScreen()
        }
    }

    suspend fun getOperateDialogInfo(dispatcher: CoroutineDispatcher = Dispatchers.IO) : OperationResponse?{
        return withContext(dispatcher) {
            AdvertisingDataSource.fetchSpringFrame()
        }
    }

    /**
     * The id and type values are passed unchanged to uploadReport.
     */
    suspend fun uploadDialogInfo(id: String, type: String, dispatcher: CoroutineDispatcher = Dispatchers.IO) : OperationUpload?{
        return withContext(dispatcher) {
            AdvertisingDataSource.uploadReport(id,type)
        }
    }
}
