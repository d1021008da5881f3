package com.tellatec.passservice.user.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.passservice.user.UserInfoManager
import com.tellatec.passservice.user.data.datasource.UserInfoRepo
import com.tellatec.passservice.user.data.model.SelectItemModel
import com.tellatec.passservice.user.data.model.UserInfoResponse
import com.tellatec.uicomponent.LoadState
import component.toolkit.utils.LogUtils
import component.toolkit.utils.ToastUtils

class UserInfoViewModel : BaseViewModel() {
    private val logTag = "UserInfoViewModel"
    private val mutableUserInfo = MutableLiveData<UserInfoResponse>()
    val userInfo: LiveData<UserInfoResponse>
        get() = mutableUserInfo

    // Grade id ("1".."n") to display name
    val gradeMap: Map<String, String> by lazy {
        mapOf(
            "1" to "研一",
            "2" to "研二",
            "3" to "研三",
            "4" to "已工作",
            "5" to "在校生"
        )
    }

    /**
     * Ids come from 1..gradeMap.size, so the keys must be contiguous "1".."n"; a gap makes the !!
     * throw. With currentGradeId "3", only the third item is selected; an unknown id selects none.
     */
    fun buildSelectItems(currentGradeId: String) =
        (1..gradeMap.size).map {
            SelectItemModel(
                id = it.toString(),
                text = gradeMap[it.toString()]!!,
                selected = it.toString() == currentGradeId
            )
        }.toList()

    fun updateUserInfo(params: Map<String, String>) {
        launchRequest({
            getLoadState().o(LoadState.LOADING)
            getLoading().o(true)
            val data = UserInfoRepo.updateUserInfo(params)
            // User info is persisted before observers get it.
            UserInfoManager.saveUserInfo(data)
            getLoading().o(false)
            mutableUserInfo.o(data)
            getLoadState().o(LoadState.CONTENT)
        }, {
            LogUtils.e(logTag, "error=${it.message}")
            ToastUtils.showToast(it.message)
            getLoading().o(false)
            getLoadState().o(LoadState.NET_ERROR)
        })
    }
}
