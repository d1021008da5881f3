/*
 * Adds a ViewModel and a loading-state wrapper to BaseActivity. setupContent wraps the view from
 * getStateContentView() in a StateLayout, and initViewModel then obtains the ViewModel and
 * observes its loadStateFlagData. Each LoadState switches the StateLayout between its empty,
 * login, loading, network-error and content views. Because BaseActivity calls setupContent first,
 * the StateLayout exists before the first state arrives.
 */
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
    var viewModel: VM? = null
        private set

    abstract fun getViewModelClass(): Class<VM>

    override fun initViewModel(): Any {
        bindViewModel()
        return Unit
    }

    open fun bindViewModel() {
        val viewModelClass = getViewModelClass()
        // ViewModelProvider(this) scopes the instance to this activity, so the same ViewModel
        // comes back after a configuration change.
        viewModel = ViewModelProvider(this).get(viewModelClass)
        viewModel?.loadStateFlagData?.observe(this, loadingStateObserver)
    }

    private val loadingStateObserver by lazy {
        Observer<LoadState> {
            Log.e("leo", "it = $it")
            // If getStateContentView() returned null, stateLayout stays null and every branch does
            // nothing, though onNetErrorShown still runs. Null or unlisted states show the
            // content.
            when (it) {
                LoadState.EMPTY -> stateLayout?.showEmpty()
                LoadState.LOGIN_VIEW -> stateLayout?.showLoginView()
                LoadState.LOADING -> stateLayout?.showLoading()
                LoadState.NET_ERROR -> {
                    stateLayout?.showNetError()
                    onNetErrorShown()
                }

                else -> stateLayout?.showContent()
            }

        }
    }

    open fun onNetErrorShown() {

    }

    protected var stateLayout: StateLayout? = null
        private set

    override fun setupContent() {
        super.setupContent()
        setupStateLayout()
    }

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
     * When offline, a tap only shows a toast. onRetry is called only when NetworkUtils reports a
     * connection.
     */
    private var retryClick: (View) -> Unit = {
        NetworkOptManager.log("activity---retry")
        if (!NetworkUtils.isNetworkConnected()) {
            NetworkOptManager.log("activity---网络异常")
            ToastUtils.show(R.string.network_error_tips)
        } else {
            NetworkOptManager.log("activity---执行reloading()")
            onRetry()
        }
    }

    open fun onLoginGuideClick() {

    }

    open fun onRetry() {

    }

}
