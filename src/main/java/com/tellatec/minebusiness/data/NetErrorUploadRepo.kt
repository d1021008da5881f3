/*
 * Wraps the blocking error upload in a suspend call that switches to the given dispatcher and
 * returns the upload's result.
 */
package com.tellatec.minebusiness.data

import com.tellatec.minebusiness.model.NetErrorUploadRepoBean
import component.net.request.Mapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NetErrorUploadRepo {
    suspend fun netErrorUpload(
        params: Mapper<String, String, String>,
        coroutineContext: CoroutineDispatcher = Dispatchers.IO
    ): NetErrorUploadRepoBean? {
        return withContext(coroutineContext) {
            NetErrorUploadDataSource.uploadNetError(params)
        }
    }
}
