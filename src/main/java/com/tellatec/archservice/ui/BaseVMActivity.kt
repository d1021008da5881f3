package com.tellatec.archservice.ui

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tellatec.archservice.R
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.StateLayout
import com.tellatec.uicomponent.utils.NetworkOptManager
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.ToastUtils

abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {
    private var viewModel: VM? = null

    abstract fun getViewModelClass(): Class<VM>

    fun getViewModel() = viewModel

    /**
     * Called from BaseActivity.onCreate after setupContent, so stateLayout already exists when the
     * first state arrives.
     */
    override fun initViewModel(): Any {
        bindViewModel()
        return Unit
    }

    open fun bindViewModel() {
        val viewModelClass = getViewModelClass()
        // Scoped to this activity, so the same instance survives configuration changes.
        viewModel = ViewModelProvider(this).get(viewModelClass)
        viewModel?.getLoadStateFlagData()?.observe(this, loadingStateObserver)
    }

    private val loadingStateObserver by lazy {
        Observer<LoadState> {
            Log.e("leo", "it = $it")
            // Any state other than the four below shows the content.
            when (it) {
                LoadState.EMPTY -> getStateLayout()?.showEmpty()
                LoadState.LOGIN_VIEW -> getStateLayout()?.showLoginView()
                LoadState.LOADING -> getStateLayout()?.showLoading()
                LoadState.NET_ERROR -> {
                    getStateLayout()?.showNetError()
                    // Runs after the error view is visible, on every NET_ERROR emission.
                    onNetErrorShown()
                }

                else -> getStateLayout()?.showContent()
            }

        }
    }

    open fun onNetErrorShown() {

    }

    private var stateLayout: StateLayout? = null

    protected fun getStateLayout() = stateLayout

    override fun setupContent() {
        super.setupContent()
        setupStateLayout()
    }

    /**
     * Without a view from getStateContentView, stateLayout stays null and all load states are
     * ignored.
     */
    private fun setupStateLayout() {
        getStateContentView()?.let {
            stateLayout =
                StateLayout(this)
                    .config(retryClick = retryClick, loginGuideClick = loginGuideClick)
                    .wrap(it)
        }
    }

    open fun getStateContentView(): View? {
        return null
    }

    private var loginGuideClick: (View) -> Unit = {
        onLoginGuideClick()
    }

    /**
     * When offline, only a toast is shown and onRetry is not called.
     */
    private var retryClick: (View) -> Unit = {
        NetworkOptManager.instance.log("activity---retry")
        if (!NetworkUtils.isNetworkConnected()) {
            NetworkOptManager.instance.log("activity---网络异常")
            ToastUtils.show(R.string.network_error_tips)
        } else {
            NetworkOptManager.instance.log("activity---执行reloading()")
            onRetry()
        }
    }

    open fun onLoginGuideClick() {

    }

    open fun onRetry() {

    }

}
