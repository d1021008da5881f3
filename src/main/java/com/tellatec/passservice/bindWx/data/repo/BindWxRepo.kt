/*
 * Moves the bind call onto a dispatcher, IO by default, so BindWxManager can await it inside a
 * coroutine; callers may pass another dispatcher instead.
 */
package com.tellatec.passservice.bindWx.data.repo

import com.tellatec.passservice.bindWx.data.datasource.BindWxDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BindWxRepo {
    suspend fun bindWX(
        params: Map<String, String>,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) = withContext(dispatcher) {
        BindWxDataSource.bind(params)
    }
}
