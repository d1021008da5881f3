/*
 * Loads the classification list for a position through ClassificationRepo, parses each item's JSON
 * content string into a Content object and publishes the list through the read-only items
 * LiveData. The network path also drives the inherited load state, moving it to CONTENT, EMPTY or
 * NET_ERROR, and sets LOADING first only when asked to. The local path fills items the same way
 * but never touches the load state.
 */
package com.tellatec.classificationbusiness.vm

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.classificationbusiness.data.model.ClassificationItemBean
import com.tellatec.classificationbusiness.data.model.Content
import com.tellatec.classificationbusiness.data.model.ContentItem
import com.tellatec.classificationbusiness.data.repo.ClassificationRepo
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.utils.NetworkOptManager

class ClassificationFragmentViewModel : BaseViewModel() {
    /**
     * Kept private so only this class can post lists; observers read it through items.
     */
    private val mutableItems = MutableLiveData<List<ClassificationItemBean>?>()
    val items: LiveData<List<ClassificationItemBean>?> = mutableItems

    /**
     * Gives null for a null or empty string and when fastjson throws, so one bad item leaves its
     * contentBean null instead of failing the whole load.
     */
    private fun parseContent(content: String?): Content? {
        return if (!TextUtils.isEmpty(content)) {
            try {
                JSON.parseObject(content, Content::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    /**
     * With isLoading left false, the load state is not reset to LOADING, so a refresh keeps the
     * current screen until the result arrives.
     */
    fun loadData(position: String, isLoading: Boolean = false) {
        launch({
            if (isLoading) {
                NetworkOptManager.log("精选页面---getData()---loading")
                loadStateFlag.value = LoadState.LOADING
            }
            NetworkOptManager.log("精选页面---开始发起网络请求")
            val response = ClassificationRepo.getData(position)
            val itemBeans = response?.lists
            // A null or empty list sets EMPTY but leaves items holding whatever list it had
            // before.
            if (itemBeans != null && itemBeans.size > 0) {
                itemBeans.forEach { item ->
                    val contentBean = parseContent(item.content)
                    item.contentBean = contentBean
                    // Items of view type 2 get an extra "more" entry appended to their content list
                    if(item.viewType == 2){
                        val more = contentBean?.more
                        val router = contentBean?.router
                        // Both values must be non-empty, and the entry is added only when
                        // contentLists is non-null, so its items gain one extra entry.
                        if(!TextUtils.isEmpty(more) && !TextUtils.isEmpty(router)){
                            ContentItem().apply {
                                this.router = router
                                imageUrl = more
                            }.let {
                                contentBean?.contentLists?.add(it)
                            }
                        }
                    }
                }
                mutableItems.value = itemBeans
                loadStateFlag.value = LoadState.CONTENT

                NetworkOptManager
                    .log("精选页面---开始发起网络请求---请求结束---list.size = " + itemBeans.size)
            } else {
                NetworkOptManager.log("精选页面---开始发起网络请求---返回为空")
                loadStateFlag.value = LoadState.EMPTY
            }
        }, { e ->
            Log.e("leo", e.message.toString())
            // The error handler given to launch receives the thrown exception; items keeps its
            // previous value.
            loadStateFlag.value = LoadState.NET_ERROR
            NetworkOptManager.log("精选页面---开始发起网络请求---返回异常：" + e.message)
        })
    }

    /**
     * Unlike loadData, this skips the extra view type 2 entry and leaves the load state unchanged.
     */
    private fun loadLocalData(position: String) {
        launch({
            val response = ClassificationRepo.getLocalData(position)
            response?.let { jsonEntity ->
                val itemBeans = jsonEntity.lists
                if (!itemBeans.isNullOrEmpty()) {
                    itemBeans.forEach { item ->
                        val contentBean = parseContent(item.content)
                        item.contentBean = contentBean
                    }
                    mutableItems.value = itemBeans
                }
            }
        }, { e -> Log.e("leo", e.message.toString()) })
    }

    fun showLoading() {
        loadStateFlag.value = LoadState.LOADING
    }


}
