/*
 * Loads a paged study-home grid and its left-hand tabs, publishing them through read-only
 * LiveData. loadStudyHomeInfo checks login, fetches a page from StudyHomeRepo and sends the list
 * to refreshContents for page 1 or to contents for later pages, updating hasMore and the inherited
 * loadStateFlag. pageIndex is shared between calls, so a load-more builds on the last first-page
 * load. On error it is stepped back, NET_ERROR is shown and hasMore turns false so paging stops.
 */
package com.tellatec.studybusiness.studyhome.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.studybusiness.studyhome.data.model.StudyLeftTabBean
import com.tellatec.studybusiness.studyhome.data.model.StudyRightContentBean
import com.tellatec.studybusiness.studyhome.data.repo.StudyHomeRepo
import com.tellatec.uicomponent.LoadState
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.toolkit.utils.LogUtils

class StudyFragmentViewModel : BaseViewModel() {
    private val dataList = ArrayList<StudyRightContentBean>()

    /**
     * Receives only load-more pages, which are meant for appending; first pages and refreshes go
     * to mutableRefreshContents.
     */
    private val mutableContents = MutableLiveData<List<StudyRightContentBean>?>()
    private val _contents: LiveData<List<StudyRightContentBean>?> = mutableContents
    val contents: LiveData<List<StudyRightContentBean>?>
        get() = _contents

    private val mutableRefreshContents = MutableLiveData<List<StudyRightContentBean>?>()
    private val _refreshContents: LiveData<List<StudyRightContentBean>?> = mutableRefreshContents
    val refreshContents: LiveData<List<StudyRightContentBean>?>
        get() = _refreshContents

    private val mutableHasMore = MutableLiveData<Boolean>()
    private val _hasMore: LiveData<Boolean> = mutableHasMore
    val hasMore: LiveData<Boolean>
        get() = _hasMore

    private val mutableLeftTabs = MutableLiveData<List<StudyLeftTabBean>?>()
    private val _leftTabs: LiveData<List<StudyLeftTabBean>?> = mutableLeftTabs
    val leftTabs: LiveData<List<StudyLeftTabBean>?>
        get() = _leftTabs

    private val mutableError = MutableLiveData<Exception>()
    /**
     * Holds the page most recently requested and is reset to 1 by each call that is not a
     * load-more.
     */
    private var pageIndex = 1

    /**
     * When isRefresh is true, LOADING is not shown. pageSize defaults to 99 and the pageIndex count
     * starts at 1.
     */
    fun loadStudyHomeInfo(isRefresh:Boolean,isLoadMore:Boolean = false,pageSize:Int = 99,categoryId: Int) {
        launch(block = {
            if (!isRefresh) {
                loadStateFlag.value = LoadState.LOADING
            }
            if (isLoadMore) {
                // pageIndex is moved before the login check and is stepped back when a next-page
                // call is logged out or fails.
                pageIndex++
            }else {
                pageIndex = 1
            }
            //未登录
            if (!InterfaceBinder.getInstance().getService(ILoginService::class.java).isLogin()) {
                loadStateFlag.value = LoadState.LOGIN_VIEW
                // Example: after page 1, a load-more raises this to 2, and a logged-out result
                // puts it back to 1, so the next attempt asks for page 2 again.
                if (isLoadMore) pageIndex--
                return@launch
            }
            val result = StudyHomeRepo.getData(pageIndex,pageSize,categoryId)
            // Set before the contents, whose observers read it for the page just loaded.
            mutableHasMore.value = result?.page?.hasMore == 1
            if (result?.lists != null && result.lists.size > 0) {
                if (isLoadMore)
                    mutableContents.value = result.lists
                else
                    mutableRefreshContents.value = result.lists
                loadStateFlag.value = LoadState.CONTENT
            } else if (!isLoadMore) {
                // Posts the empty or null list so observers clear the grid along with the EMPTY
                // state.
                mutableRefreshContents.value = result?.lists
                loadStateFlag.value = LoadState.EMPTY
            } else {
                // An empty later page leaves the shown contents unchanged.
                loadStateFlag.value = LoadState.CONTENT
            }
        }, onError = {
            LogUtils.log("StudyHome","${it.message}")
            if (isLoadMore) pageIndex--
            loadStateFlag.value = LoadState.NET_ERROR
            mutableError.value = it
            mutableHasMore.value = false
        })

    }

    fun loadLeftTab() {
        launch({
            val response = StudyHomeRepo.getLeftTab()
            mutableLeftTabs.value = response?.lists
        },{
            // Any failure of the remote tab request falls back to the locally built tab list.
            getStudyHomeLeftTabLocal()
        })
    }

    fun getStudyHomeLeftTabLocal() {
        launch({
            val leftTabs: MutableList<StudyLeftTabBean> = ArrayList()
            // The local fallback is a single tab with id 0.
            leftTabs.add(StudyLeftTabBean(0,"最近学习"))
            mutableLeftTabs.value = leftTabs
        },{

        })
    }
}
