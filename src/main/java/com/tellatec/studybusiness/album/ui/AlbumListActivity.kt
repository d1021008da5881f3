/*
 * Shows the albums of one group in a four-column TV grid with paged loading. refreshUi checks the
 * routed group_id, sets up the grid and listeners, then requests page one through the view model.
 * The observed albumList feeds applyResponse, which builds the adapter on the first non-empty page
 * and appends on later ones. Scrolling to the bottom calls loadMoreIfNeeded, which asks for the
 * next page unless the last response reported no more or a load is in progress.
 */
package com.tellatec.studybusiness.album.ui

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.studybusiness.album.data.model.AlbumListResponse
import com.tellatec.studybusiness.album.ui.adapter.AlbumListPresenter
import com.tellatec.studybusiness.album.vm.AlbumListViewModel
import com.tellatec.studybusiness.databinding.ActivityAlbumListBinding
import com.tellatec.uicomponent.BesTvVerticalGridView
import com.tellatec.uicomponent.LoadState
import component.toolkit.utils.ToastUtils

@Route(path = "/study/album")
class AlbumListActivity : BaseVMActivity<AlbumListViewModel>() {

    /**
     * Assigned in getUiData, and reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityAlbumListBinding

    //列表数据
    private var adapter: ArrayObjectAdapter? = null

    //列数
    private val columnCount = 4

    //每页条数
    private val pageSize = "20"

    //分页
    private var page: Int = 1

    //是否还有下一页
    private var hasMore: Boolean = true

    //没有下一页时置为true
    private var loadPending: Boolean = false

    /**
     * Filled from the route extra of this name when getUiData calls ARouter inject. refreshUi
     * closes the screen if it is null or empty.
     */
    @Autowired(name = "group_id")
    @JvmField
    var groupId: String? = ""

    //点击的历史条目
    private var selectedViewHolder: RecyclerView.ViewHolder? = null

    /**
     * One instance serves every grid item and receives the running item total through
     * handleInteger.
     */
    private val presenter = AlbumListPresenter()


    override fun getStateContentView(): View? = binding.albumListGridView

    override fun getViewModelClass(): Class<AlbumListViewModel> = AlbumListViewModel::class.java

    override fun onNetErrorShown() {
        binding.albumListTopView.setAllIsFocusable(true)
    }

    /**
     * Injection runs here, so groupId holds the routed value only after this method has run.
     */
    override fun getUiData(): View {
            //解注解
            ARouter.getInstance().inject(this)
            //通过ViewBinding初始化界面
            binding = ActivityAlbumListBinding.inflate(layoutInflater)
            return binding.root
        }

    override fun refreshUi() {

        // The top view stays unfocusable until applyResponse's delayed focus step or
        // onNetErrorShown turns it back on.
        binding.albumListTopView.setAllIsFocusable(false)

        // finish() does not return by itself, so return here to skip the loading state and the
        // first request below.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtils.show("分组ID为空！")
            finish()
            return
        }

        viewModel?.showLoading()

        binding.albumListGridView.setNumColumns(columnCount)
        binding.albumListGridView.setGravity(Gravity.CENTER)

        //设置监听
        setupListeners()

        //请求专辑集合
        requestAlbumList()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.albumListTopView?.release()
    }

    private fun setupListeners() {
        //观察列表数据变化
        viewModel?.albumList?.observe(this, Observer { response ->
            //更新列表
            applyResponse(response ?: return@Observer)
        })

        //选中的view
        binding.albumListGridView.setOnItemViewSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            // Moves the activated state from the last selected item to the new one, so only one
            // item shows it. A null child just clears the previous one.
            override fun onChildViewHolderSelected(
                parent: RecyclerView?,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)

                //取消上次点击条目
                selectedViewHolder?.itemView?.isActivated = false

                //记录本次点击的条目
                child?.itemView?.isActivated = true

                //记录本次选中条目
                selectedViewHolder = child
            }
        })

        binding.albumListGridView.setOnScrollTopBottomListener(object :
            BesTvVerticalGridView.OnScrollTopBottomListener {
            override fun onScrollToTop() {
            }

            override fun onScrollToBottom() {
                loadMoreIfNeeded()
            }

        })
    }

    /**
     * 如果需要，加载下一页
     */
    private fun loadMoreIfNeeded() {
        // hasMore starts true and is then set by each response, so before the first response only
        // the LOADING check stops a second request.
        if (hasMore) {
            val currState = viewModel?.loadStateFlagData?.value
            //正在加载中，取消本次触发下一页请求
            if (currState == LoadState.LOADING) {
                return
            }
            requestAlbumList()
        } else {
            if (!loadPending) {
                loadPending = true
            }
        }
    }


    /**
     * 应用请求结果
     * @param response AlbumListResponse
     */
    private fun applyResponse(response: AlbumListResponse) {
        // Set before the empty check, so a final page with hasMore 0 and no content still stops
        // further requests.
        hasMore = (response.paging.hasMore == 1)
        // When content is null or empty nothing else changes. On the first page the adapter then
        // stays null, and the next non-empty page takes the creation path.
        if (response.content.isNullOrEmpty()) {
            return
        }
        if (adapter == null) {
            //创建adapter
            adapter = ArrayObjectAdapter(presenter)

            val objectAdapter = adapter
            objectAdapter?.let { nullSafeAdapter ->
                val contentSize = response.content.size
                if (contentSize > 0) {
                    for (index in 0 until contentSize) {
                        val set = response.content[index]
                        set.index = index
                        nullSafeAdapter.add(set)
                    }
                }
            }

            // 将总数传给展示层
            presenter.handleInteger(objectAdapter?.size())

            val itemBridgeAdapter = ItemBridgeAdapter(objectAdapter)

            binding.albumListGridView.setAdapter(itemBridgeAdapter)

            // 列表获取焦点
            binding.albumListGridView.requestFocus()
            FocusHighlightHelper.setupBrowseItemFocusHighlight(itemBridgeAdapter, 1, false)
            try {
                // The delay lets the grid lay out its children so getChildAt(0) has a view, and
                // only then does the top view become focusable.
                binding.albumListGridView.postDelayed({
                    // 设置下标为0的View获取焦点
                    binding.albumListGridView.getChildAt(0).requestFocus()
                    binding.albumListTopView.setAllIsFocusable(true)
                }, 150)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        val integer = adapter?.size()
        //判断之前是否已经存入过值
        val contentSize = response.content.size
        if (contentSize > 0) {
            for (index in 0 until contentSize) {
                val set = response.content[index]
                // Numbering continues after the existing items: with 20 shown, a new page of 20
                // gets indexes 20 to 39, and the change range below starts at 20.
                set.index = index + (integer ?: 0)
                adapter?.add(set)
            }
        }
        // 将总数传给展示层
        presenter.handleInteger(adapter?.size())

        adapter?.notifyArrayItemRangeChanged(integer ?: 0, response.content.size)

    }

    /** 请求专辑列表
     */
    private fun requestAlbumList() {
        val map = mutableMapOf<String, String>()
        // groupId is non-empty here because refreshUi returns before any request when it is empty.
        map["group_id"] = "$groupId"
        // The post-increment sends the current page and advances the counter at once, so the first
        // call sends 1 and the next sends 2. The counter advances even if that request fails.
        map["page"] = "${page++}"
        map["page_size"] = pageSize
        viewModel?.loadAlbumList(map)
    }


}
