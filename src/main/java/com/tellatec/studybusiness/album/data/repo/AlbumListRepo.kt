/*
 * Moves the synchronous album-list request off the calling thread by running the data source
 * inside withContext, on Dispatchers.Default unless a dispatcher is passed, and returns its
 * result.
 */
package com.tellatec.studybusiness.album.data.repo

import com.tellatec.studybusiness.album.data.datasource.AlbumListDataSource
import com.tellatec.studybusiness.album.data.model.AlbumListResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AlbumListRepo {

    suspend fun getAlbumList(map:Map<String,String>,dispatcher:CoroutineDispatcher = Dispatchers.Default):AlbumListResponse?{
        return withContext(dispatcher) {
            AlbumListDataSource.getAlbumList(map)
        }
    }

}
