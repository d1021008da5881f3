/*
 * Coroutine wrappers that run the data-source calls on a background dispatcher and return their
 * result, or null.
 */
package com.tellatec.passservice.user.data.datasource

import com.tellatec.passservice.user.data.model.UserInfoResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UserInfoRepo {
    suspend fun getUserInfo(dispatcher: CoroutineDispatcher = Dispatchers.IO): UserInfoResponse? {
        return withContext(dispatcher) {
            UserInfoDataSource.fetchUserInfo()
        }
    }

    suspend fun updateUserInfo(params: Map<String, String>): UserInfoResponse? {
        // Unlike getUserInfo, this always runs on Dispatchers.IO and cannot be given another
        // dispatcher.
        return withContext(Dispatchers.IO) {
            UserInfoDataSource.postUserInfo(params)
        }
    }
}
