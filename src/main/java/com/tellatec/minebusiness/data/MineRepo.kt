/*
 * Moves the blocking server-group fetch onto Dispatchers.IO so that suspending callers are not
 * blocked.
 */
package com.tellatec.minebusiness.data

import com.tellatec.minebusiness.model.ServerGroupRepoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MineRepo {
    suspend fun getServerData(position: String): ServerGroupRepoBean? {
        return withContext(Dispatchers.IO) {
            MineDataSource.fetchServerGroup(position)
        }
    }
}
