package com.tellatec.studybusiness.studyhome.ui

import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.archservice.ui.BaseVMFragment
import com.tellatec.commonservice.AppRouterConf
import com.tellatec.helper.dpToPx
import com.tellatec.helper.hideView
import com.tellatec.helper.showView
import com.tellatec.router.AppRouterManager
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.studybusiness.databinding.FragmentStudyBinding
import com.tellatec.studybusiness.studyhome.data.model.StudyRightContentBean
import com.tellatec.studybusiness.studyhome.ui.adapter.GridAdapter
import com.tellatec.studybusiness.studyhome.ui.adapter.ListAdapter
import com.tellatec.studybusiness.studyhome.vm.StudyFragmentViewModel
import com.tellatec.uicomponent.LoadState
import com.owen.tvrecyclerview.widget.SimpleOnItemListener
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.LogUtils

class StudyFragment : BaseVMFragment<StudyFragmentViewModel>(), EventHandler {

    private var binding: FragmentStudyBinding? = null
    private var hasLoaded = false
    private lateinit var gridAdapter: GridAdapter
    /**
     * -1 means no remembered position.
     */
    private var focusedRightPosition = -1
    private var clickedRightPosition = -1

    /**
     * Index of the selected tab. Load-more requests use this tab's id.
     */
    private var selectedLeftIndex = 0

    override fun getViewModelClass(): Class<StudyFragmentViewModel> =
        StudyFragmentViewModel::class.java

    override fun getLayout(): View {
        binding = FragmentStudyBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun afterInitView() {
        super.afterInitView()
        stateLayout?.setNoDataText("还没有相关课程")
    }

    override fun initView(view: View) {
        /**
         * 右侧 grid
         */
        binding?.studyRvRight?.setOnInBorderKeyEventListener { direction, view ->
            LogUtils.i("zsq", "onInBorderKeyEvent..." + direction + view)

            when (direction) {
                View.FOCUS_LEFT -> {
                    // Remembers the focused grid item before focus moves left, so moving right
                    // again returns to it. Returns false so focus can leave.
                    focusedRightPosition = gridAdapter.focusedPosition
                    LogUtils.i("zsq", "左..." + direction + view + focusedRightPosition)

                }
                View.FOCUS_UP -> {
                    LogUtils.i("zsq", "上..." + direction + view)
                    fragmentListener?.onBorderUp()
                    return@setOnInBorderKeyEventListener true
                }
                View.FOCUS_DOWN -> {
                    LogUtils.i("zsq", "下..." + direction + view)

                }
                View.FOCUS_RIGHT -> {
                    // Consuming the key keeps focus from leaving past the grid's right edge.
                    return@setOnInBorderKeyEventListener true
                }
                else -> return@setOnInBorderKeyEventListener false
            }
            return@setOnInBorderKeyEventListener false
        }

        /**
         * 左侧 tab
         * 监听边界焦点事件
         */
        binding?.rvStudyHomeLeftTab?.setOnInBorderKeyEventListener { direction, view ->
            LogUtils.i("zsq", "onInBorderKeyEvent..." + direction + view)
            when (direction) {
                View.FOCUS_LEFT -> {
                    LogUtils.i("zsq", "左..." + direction + view)
                }
                View.FOCUS_UP -> {
                    LogUtils.i("zsq", "上..." + direction + view)
                    fragmentListener?.onBorderUp()
                    // Leaving the tabs upward forgets the remembered grid positions, so the next
                    // entry into the grid starts at item 0.
                    clickedRightPosition = -1
                    focusedRightPosition = -1
                    return@setOnInBorderKeyEventListener true
                }
                View.FOCUS_DOWN -> {
                    LogUtils.i("zsq", "下..." + direction + view)
                    return@setOnInBorderKeyEventListener true
                }
                View.FOCUS_RIGHT -> {
                    val stateLayout = stateLayout
                    // While the state layout shows loading, empty or error, the grid is hidden, so
                    // the key is consumed and focus stays on the tabs.
                    if (stateLayout != null && stateLayout.isShowingState()) {
                        return@setOnInBorderKeyEventListener true
                    }
                    // Entering the grid from the tabs restores the grid item that had focus when
                    // the user last left it, or the first item if none is remembered.
                    if (-1 != focusedRightPosition) {
                        binding?.studyRvRight?.setSelection(focusedRightPosition)
                    } else {
                        binding?.studyRvRight?.setSelection(0)
                    }
                    return@setOnInBorderKeyEventListener true
                }
                else -> return@setOnInBorderKeyEventListener false
            }
            return@setOnInBorderKeyEventListener false
        }

        binding?.rvStudyHomeLeftTab?.setSpacingWithMargins(16, 0)
        val adapterLeft = ListAdapter(context)
        binding?.rvStudyHomeLeftTab?.adapter = adapterLeft
        binding?.rvStudyHomeLeftTab?.setOnItemListener(object : SimpleOnItemListener() {
            override fun onItemSelected(parent: TvRecyclerView, itemView: View, position: Int) {
                LogUtils.e("打印下标：$position")
                // Selecting the tab that is already selected does not reload its courses.
                if (-1 != selectedLeftIndex && selectedLeftIndex == position) {
                    return
                }
                selectedLeftIndex = position
                // A different tab means new grid content, so the remembered focus position no
                // longer applies.
                focusedRightPosition = -1
                viewModel?.leftTabs?.value?.get(position)?.id?.let {
                    // Enables load-more again before the first page of the new tab is fetched.
                    updateLoadMoreState(true)
                    viewModel?.loadStudyHomeInfo(
                        isRefresh = true,
                        categoryId = it
                    )
                }
            }

            override fun onItemClick(parent: TvRecyclerView, itemView: View, position: Int) {}
        })
        viewModel?.leftTabs?.observe(this) {
            adapterLeft.setDatas(it)
            adapterLeft.notifyDataSetChanged()
            // Every new tab list moves the selection back to the first tab.
            binding?.rvStudyHomeLeftTab?.setItemActivated(0)
            selectedLeftIndex = 0
            val selectedTab = viewModel?.leftTabs?.value?.get(selectedLeftIndex)?.id
            selectedTab?.let { id ->
                viewModel?.loadStudyHomeInfo(
                    isRefresh = hasLoaded,
                    categoryId = id
                )
                if (!hasLoaded) {
                    hasLoaded = true
                }
            }
        }
        initRightList()
        observeViewModel()
        viewModel?.loadStateFlagData?.observe(this) { loadState ->
            val rv = binding?.studyRvRight
            // The grid is visible only in the CONTENT state.
            if (LoadState.CONTENT == loadState) {
                rv?.showView()
            } else {
                rv?.hideView()
            }
        }
        viewModel?.loadLeftTab()
        EventDispatcher.getInstance().register(5242884, this)
        EventDispatcher.getInstance().register(5242881, this)
    }

    override fun isLazyLoad(): Boolean {
        // If the grid is scrolled down, it scrolls back to the top and returns true. It returns
        // false only when the first item is already visible.
        return if (binding?.studyRvRight?.firstVisiblePosition == 0) {
            false
        } else {
            binding?.studyRvRight?.smoothScrollToPositionWithOffset(0, 0)
            true
        }
    }

    private fun loadNextRightPage() {
        // A null hasMore counts as no more pages.
        if (true == viewModel?.hasMore?.value) {
            val selectedTab = viewModel?.leftTabs?.value?.get(selectedLeftIndex)?.id
            selectedTab?.let { id ->
                viewModel?.loadStudyHomeInfo(
                    isRefresh = true,
                    isLoadMore = true,
                    categoryId = id
                )
            }
        } else {
            updateLoadMoreState(false)
        }
    }

    private fun initRightList() {
        binding?.studyRvRight?.setSpacingWithMargins(dpToPx(32.0f), dpToPx(60.0f))
        val context = binding?.studyRvRight?.context
        gridAdapter = GridAdapter(context!!)
        binding?.studyRvRight?.adapter = gridAdapter
        binding?.studyRvRight?.setOnItemListener(object : SimpleOnItemListener() {
            override fun onItemClick(parent: TvRecyclerView, itemView: View, position: Int) {
                val item = gridAdapter.getItem(position) as StudyRightContentBean?
                if (item != null) {
                    ARouter.getInstance().build("/study/detail").withString(
                        "course_id",
                        item.courseId.toString()
                    ).navigation(
                        parent.context,
                        object : NavigationCallback {
                            override fun onFound(postcard: Postcard?) {}
                            override fun onLost(postcard: Postcard?) {}
                            override fun onArrival(postcard: Postcard?) {
                                //页面跳转过去以后，延时让该视图获得焦点
                                binding?.rvStudyHomeView?.postDelayed({
                                    binding?.rvStudyHomeView?.requestFocus()
                                }, 1000)
                            }

                            override fun onInterrupt(postcard: Postcard?) {}
                        })
                    // Set after navigation starts. The next refresh uses it to move the selection
                    // back to the grid's first item.
                    clickedRightPosition = position
                }
            }

            override fun onItemSelected(parent: TvRecyclerView, itemView: View, position: Int) {}
        })
        // Starts with load-more enabled so the first page-end can ask for more.
        binding?.studyRvRight?.setHasMoreData(true)
        binding?.studyRvRight?.setOnLoadMoreListener(object : TvRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                LogUtils.d("学习中心加载更多：onLoadMore: ")
                loadNextRightPage()
            }
        })
    }

    /**
     * 监听viewModel变化
     */
    private fun observeViewModel() {
        viewModel?.refreshContents?.observe(this) { contents ->
            binding?.studyRvRight?.scrollToPosition(0)
            gridAdapter.setDatas(contents)
            gridAdapter.notifyDataSetChanged()
            // Only applies after a click whose index still exists in the new list. The delay makes
            // the selection happen after the grid processes the data change.
            if (-1 != clickedRightPosition && !contents.isNullOrEmpty() && clickedRightPosition < contents.size) {
                binding?.studyRvRight?.postDelayed({
                    binding?.studyRvRight?.setSelection(0)
                }, 150)
            }
            // Every refresh clears both remembered positions.
            clickedRightPosition = -1
            focusedRightPosition = -1
            updateLoadMoreState(true == viewModel?.hasMore?.value)
        }

        /**
         * 加载更多的数据
         */
        viewModel?.contents?.observe(this) { contents ->
            gridAdapter.appendDatas(contents)
            updateLoadMoreState(true == viewModel?.hasMore?.value)
        }
    }

    /**
     * 更新加载更多数据的状态
     */
    private fun updateLoadMoreState(hasMore: Boolean) {
        // With more pages, the current load-more finishes and stays enabled. Otherwise the grid is
        // marked as having no more data.
        if (hasMore) {
            binding?.studyRvRight?.finishLoadMore()
            binding?.studyRvRight?.setHasMoreData(hasMore)
        } else {
            binding?.studyRvRight?.finishLoadMoreWithNoMore()
        }
    }

    override fun onEvent(event: Event?) {
        when (event?.type) {
            // Both registered event types reload the tab list. Through the leftTabs observer this
            // resets to the first tab and refreshes the grid.
            5242884 -> viewModel?.loadLeftTab()
            5242881 -> viewModel?.loadLeftTab()
        }
    }

    override fun onLoginGuideClick() {
        //通知登录模块跳转到登录页面
        val loginService =
            InterfaceBinder.getInstance().getService(ILoginService::class.java)
        loginService.gotoLogin(null,"0")
    }

    override fun isLoginGuideEnabled(): Boolean {
        return true
    }

    override fun getStateContentView(): View {
        // Throws if called after the binding is cleared in onDestroy.
        return binding?.studyRvRight!!
    }

    override fun reload() {
        viewModel?.loadLeftTab()
    }

    override fun getEmptyClickListener(): (View) -> Unit {
        return {
            AppRouterManager.navigate(
                requireContext(),
                AppRouterConf.FullRouteJump.emptyJumpRoute()
            )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, the tabs are reloaded, which resets to the first
        // tab.
        if (!hidden) {
            viewModel?.loadLeftTab()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the same two event types registered in initView.
        EventDispatcher.getInstance().unregister(5242884, this)
        EventDispatcher.getInstance().unregister(5242881, this)
        // Other code reaches the binding with safe calls, so after this those calls do nothing.
        binding = null
    }
}
