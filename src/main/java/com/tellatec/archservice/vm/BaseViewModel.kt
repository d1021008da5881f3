/*
 * Base ViewModel that keeps mutable loading and load-state LiveData for subclasses and exposes
 * read-only views for fragments to observe. It also provides a launch helper that runs a block in
 * viewModelScope and routes exceptions to optional callbacks instead of letting them escape.
 */
package com.tellatec.archservice.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tellatec.uicomponent.LoadState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel: ViewModel() {

    /**
     * loading
     */
    protected val loadingFlag = MutableLiveData<Boolean>()
    /**
     * Read-only view of loadingFlag for observers.
     */
    val loadingFlagData: LiveData<Boolean> = loadingFlag

    /**
     * 加载状态
     */
    protected val loadStateFlag = MutableLiveData<LoadState>()
    val loadStateFlagData: LiveData<LoadState> = loadStateFlag

    /**
     * 在协程空间运行
     * @param block 执行代码块
     * @param onError 异常回调
     * @param onCancel 取消异常回调
     */
    protected fun launch(
        block: suspend () -> Unit,
        onError: (suspend (Exception) -> Unit)? = null,
        onCancel: (suspend (Exception) -> Unit)? = null
    ): Job {
        return viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                // Cancellation, including when viewModelScope is cleared, goes to onCancel, and
                // other Exceptions go to onError; if the matching callback is null, the exception
                // is swallowed.
                if (e is CancellationException) {
                    onCancel?.invoke(e)
                } else {
                    onError?.invoke(e)
                }
            }
        }
    }
}
