/*
 * Base fragment that creates its ViewModel from the class a subclass returns and turns that
 * ViewModel's LiveData into UI: the load state drives a StateLayout wrapped around the subclass
 * content view, and the loading flag shows or dismisses a lazily built dialog. beforeInitView
 * obtains the ViewModel and registers both observers against viewLifecycleOwner, then
 * afterInitView builds the wrapper. Any state delivered while stateLayout is null is dropped by
 * the safe calls. Retry clicks check connectivity before calling the subclass reload, and
 * login-guide clicks go to onLoginGuideClick.
 */
package com.tellatec.archservice.ui

import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tellatec.archservice.R
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.permission.INextHandler
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.StateLayout
import com.tellatec.uicomponent.dialog.LoadingDialog
import com.tellatec.uicomponent.utils.NetworkOptManager
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.ToastUtils

/**
 * Fragment 基类
 */
abstract class BaseVMFragment<VM: BaseViewModel>: BaseFragment(), INextHandler {

    // 是否有登录引导
    private var loginGuideEnabled: Boolean = false

    /**
     * Stays null until initStateLayout wraps a non-null content view; if getContentView returns
     * null, every load-state update becomes a no-op.
     */
    protected var stateLayout: StateLayout? = null
        private set

    /**
     * Assigned only through withListener; nothing in this class invokes it.
     */
    var listener: FragmentListener? = null
        private set

    /**
     * Null until beforeInitView runs.
     */
    var viewModel: VM? = null
        private set

    abstract fun getContentView(): View?

    abstract fun getViewModelClass(): Class<VM>

    /**
     * Built from the hosting activity on first use, so the fragment must be attached the first
     * time this is read.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(activity as Context)
    }

    /**
     * 重载
     */
    abstract fun reload()

    /**
     * Read only once, when the StateLayout is configured, so changing the answer later has no
     * effect on an existing wrapper.
     */
    open fun isLoginGuideEnabled(): Boolean = loginGuideEnabled

    /**
     * Passed to StateLayout at wrap time; the default ignores empty-view clicks.
     */
    open fun getEmptyClickListener(): (View) -> Unit = {}

    /**
     * When offline, the retry only shows a toast, so the error view stays up; reload runs only
     * with a connection.
     */
    private val retryAction : (View) -> Unit ={
        val mgr = NetworkOptManager
        mgr.log("fragment---retry")
        if (!NetworkUtils.isNetworkConnected()) {
            mgr.log("fragment---网络异常")
            ToastUtils.show(R.string.network_error_tips)
        } else {
            mgr.log("fragment---执行reloading()")
            reload()
        }
    }
    /**
     * 登录引导
     */
    private val loginGuideAction : (View) -> Unit ={
        onLoginGuideClick()
    }
    /**
     * loading框
     */
    private val loadingDialogObserver: Observer<Boolean> by lazy {
        // Both helpers check isShowing, so repeated true or false values neither stack dialogs nor
        // dismiss twice.
        Observer { isLoading ->
            if (isLoading) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }
    }


    open fun onLoginGuideClick() {

    }

    /**
     * 加载状态监听
     */
    private val loadStateObserver: Observer<LoadState> by lazy {
        Observer {
            Log.e("dev", "it = $it")
            // Any value other than the four listed, including null, falls through to showing
            // content.
            when (it) {
                LoadState.EMPTY -> {
                    stateLayout?.showEmpty()
                }
                LoadState.LOADING -> {
                    stateLayout?.showLoading()
                }
                LoadState.NET_ERROR -> {
                    stateLayout?.showNetError()
                }
                LoadState.LOGIN_VIEW -> {
                    stateLayout?.showLoginView()
                }
                else -> {
                    stateLayout?.showContent()
                }
            }
        }
    }

    /**
     * Returns this so the call can be chained when the fragment is created, e.g.
     * MyFragment().withListener(l).
     */
    fun withListener(fragmentListener: FragmentListener): Fragment {
        listener = fragmentListener
        return this
    }

    override fun beforeInitView() {
        // ViewModelProvider(this) scopes the ViewModel to the fragment, so it outlives view
        // recreation while the observers are bound to each new view lifecycle.
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        viewModel?.apply {
            // 加载状态监听
            loadStateFlagData.observe(viewLifecycleOwner, loadStateObserver)

            // loading dialog
            loadingFlagData.observe(viewLifecycleOwner, loadingDialogObserver)
        }
    }

    override fun afterInitView() {
        initStateLayout()
    }

    private fun showLoadingDialog() {
        // Skips when already showing or when the activity is finishing.
        if (!loadingDialog.isShowing && !activity?.isFinishing!!) {
            loadingDialog.show()
        }
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onDestroyView() {
        // Dismissed before super so the dialog does not outlive the view.
        dismissLoadingDialog()
        super.onDestroyView()
    }

    /**
     * 初始化StateLayout
     */
    private fun initStateLayout() {
        val contentView = getContentView()
        if (contentView != null) {
            // Listeners and the login-guide flag are captured once here, before wrapping the
            // content view.
            stateLayout = StateLayout(activity as Context)
                .config(
                    retryListener = retryAction,
                    loginListener = loginGuideAction,
                    emptyListener = getEmptyClickListener(),
                    showLoginGuide = isLoginGuideEnabled()
                )
                .wrap(contentView)
        }
    }
}
