/*
 * Exposes album list results to the UI as read-only LiveData and reports progress through the
 * inherited loadStateFlag. loadAlbumList runs the repository call inside BaseViewModel's launch.
 * showLoading can be called first to set LOADING.
 */
package com.tellatec.studybusiness.album.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.studybusiness.album.data.model.AlbumListResponse
import com.tellatec.studybusiness.album.data.repo.AlbumListRepo
import com.tellatec.uicomponent.LoadState
import component.toolkit.utils.LogUtils

class AlbumListViewModel : BaseViewModel() {
    private val mutableAlbumList = MutableLiveData<AlbumListResponse?>()
    val albumList: LiveData<AlbumListResponse?> = mutableAlbumList
    fun loadAlbumList(params: Map<String,String>) {
        launch(
            block = {
                val albumListResult = AlbumListRepo.getAlbumList(params)
                loadStateFlag.value = LoadState.CONTENT
                albumListResult?.let {mutableAlbumList.value = it }
            },
            onError = {
                loadStateFlag.value = LoadState.NET_ERROR
                LogUtils.e("---albumListResult---error---${it.message}")
            }

        )
    }
    fun showLoading() { loadStateFlag.value = LoadState.LOADING }
}
