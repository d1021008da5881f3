/*
 * Shows the classification list for one tag in a list view and keeps D-pad focus inside that list.
 * initView sets up the view-model observers, the border key handling and the event registrations.
 * It then loads data, or, when offline, shows loading and schedules reloadRunnable. Each item list
 * from the view model is compared by toString with lastListJson: an identical list is skipped, and
 * a new one goes to loadData2, which stores the count and refreshes the adapter. currentPosition
 * is the selected row, shared by onKeyEvent and the border listener. onDestroy undoes the
 * registrations and cancels any pending reload.
 */
package com.tellatec.classificationbusiness.ui

import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.tellatec.archservice.ui.BaseVMFragment
import com.tellatec.classificationbusiness.adapter.OuterAdapter
import com.tellatec.classificationbusiness.data.model.ClassificationItemBean
import com.tellatec.classificationbusiness.databinding.FragmentClassificationBinding
import com.tellatec.classificationbusiness.vm.ClassificationFragmentViewModel
import com.tellatec.helper.hideView
import com.tellatec.helper.showView
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.utils.NetworkOptManager
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.LogUtils
import component.toolkit.utils.NetworkUtils

class ClassificationFragment : BaseVMFragment<ClassificationFragmentViewModel>(), EventHandler {
    private var binding: FragmentClassificationBinding? = null
    private var adapter: OuterAdapter? = null
    /**
     * Size of the last list passed to loadData2; onKeyEvent uses it as the upper bound for
     * DPAD_DOWN.
     */
    private var itemCount: Int = 0
    private var tagId: String? = null

    /**
     * True only while the load state is CONTENT; the -113 event schedules a reload only while this
     * is false.
     */
    private var contentLoaded = false

    /**
     * Set by event 9437209; reloadRunnable does nothing while this is true.
     */
    private var visibleFlag: Boolean = false
    /**
     * toString of the last rendered list; "-1" means nothing has been rendered yet, so the first
     * emission always passes the duplicate check.
     */
    private var lastListJson: String = "-1"

    override fun getViewModelClass(): Class<ClassificationFragmentViewModel> {
        return ClassificationFragmentViewModel::class.java
    }

    override fun getLayout(): View {
        binding = FragmentClassificationBinding.inflate(layoutInflater)
        return binding!!.root
    }


    /**
     * Index of the selected row, where -1 means no selection; onHiddenChanged resets it to -1.
     */
    private var currentPosition = -1
    /**
     * Moves the selection one row up or down within 0 to itemCount-1 and logs the new index; left
     * and right only log, and any other key returns without logging.
     */
    fun onKeyEvent(currentFocus: View, keyCode: Int) {
        var msg: String
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                msg = "up--->    "
                if (currentPosition > 0) {
                    currentPosition--
                    binding?.rvClassification?.setSelection(currentPosition)
                } else {
                    // The index never goes below -1: UP from 0 gives -1, and UP from -1 stays at
                    // -1, without calling setSelection.
                    currentPosition = maxOf(currentPosition - 1, -1)
                }
                msg += currentPosition
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                msg = "down--->   "
                // Example: with itemCount 3 and the index at 2, DOWN leaves the index at 2 and
                // does not call setSelection.
                if (currentPosition < itemCount - 1) {
                    currentPosition++
                    binding?.rvClassification?.setSelection(currentPosition)
                }
                msg += currentPosition
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                msg = "left--->"
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                msg = "right--->"
            }
            else -> return
        }
        Log.d("ClassificationFragment", msg)
    }


    override fun initView(view: View) {
        EventDispatcher.getInstance()
            .register(9437209, this)
        // When the argument is missing, tagId is null and tagId.toString() later passes the text
        // "null" to loadData.
        tagId = arguments?.getString("tagId")

        // 数据拉去过程显示loading
        viewModel?.loadStateFlagData?.observe(this) {
            // Only the CONTENT state shows the list; every other state hides it and clears
            // contentLoaded.
            if (LoadState.CONTENT == it) {
                binding?.rvClassification?.let { list -> showView(list) }
                contentLoaded = true
            } else {
                binding?.rvClassification?.let { list -> hideView(list) }
                contentLoaded = false
            }
        }

        adapter =
            OuterAdapter(
                binding?.root?.context
            )
        binding?.rvClassification?.adapter = adapter!!

        viewModel?.items?.observe(
            this
        ) { dataLists: List<ClassificationItemBean>? ->

            NetworkOptManager.log("精选页面---observe---返回")

            // Two lists count as the same when their toString outputs match; a match returns
            // before the adapter is touched.
            if (lastListJson != "-1") {
                if (lastListJson == dataLists.toString()) {
                    LogUtils.log("分页类请求回来，数据相同")
                    NetworkOptManager.log("精选页面---分页类请求回来，数据相同")
                    return@observe
                }
            }
            // Stored before rendering so that a later emission of the same list is skipped.
            lastListJson = dataLists.toString()
            NetworkOptManager.log("精选页面---observe---loadData(it)")
            loadData2(dataLists)

        }

        //实现上下左右不可分离焦点
        binding?.rvClassification?.setOnInBorderKeyEventListener { direction, view ->
            when (direction) {
                // Left and right step through rows by index and are always consumed, so focus
                // never leaves the list sideways.
                View.FOCUS_LEFT -> {
                    try {
                        // At index 0 or -1 nothing moves.
                        if (currentPosition <= 0) {
                            return@setOnInBorderKeyEventListener true
                        } else {
                            currentPosition--
                            binding?.rvClassification?.setSelection(currentPosition)
                        }
                    } catch (e: Exception) {
                        Log.e("ClassificationFragment", "left selection error", e)
                        // Undoes the decrement above when setSelection throws, so the index still
                        // matches the shown selection.
                        currentPosition++
                    }
                    return@setOnInBorderKeyEventListener true
                }
                View.FOCUS_RIGHT -> {
                    // Reads the adapter's own count rather than itemCount; the !! throws if the
                    // list view or adapter is null.
                    val totalCount = binding?.rvClassification?.adapter?.itemCount!!
                    // Example: with totalCount 5 and currentPosition 4, the key is consumed
                    // without moving.
                    if (totalCount - 1 <= currentPosition) {
                        return@setOnInBorderKeyEventListener true
                    } else {
                        currentPosition++
                        binding?.rvClassification?.setSelection(currentPosition)
                    }
                    LogUtils.i("ClassificationFragment", "右..." + currentPosition + " --- " + totalCount)
                    return@setOnInBorderKeyEventListener true
                }
                // Up is consumed here and handed to listener instead of moving focus out of the
                // list.
                View.FOCUS_UP -> {
                    LogUtils.i("dev", "上..." + direction + view)
                    listener?.onAction()
                    return@setOnInBorderKeyEventListener true
                }
                // Down is consumed without moving focus.
                View.FOCUS_DOWN -> {
                    LogUtils.i("dev", "下..." + direction + view)
                    return@setOnInBorderKeyEventListener true
                }
            }
            // Directions other than these four are not consumed.
            return@setOnInBorderKeyEventListener false
        }

        // When offline, loading is shown and reloadRunnable runs after 5 seconds; it reloads only
        // if visibleFlag is false at that time.
        if (!NetworkUtils.isNetworkConnected()) {
            viewModel?.showLoading()
            binding?.rvClassification?.postDelayed(reloadRunnable, 5000L)
        } else {
            // When online, this uses the same two-argument call as reload, while the events and
            // onHiddenChanged use the one-argument form.
            viewModel?.loadData(tagId.toString(), true)
        }

        EventDispatcher.getInstance()
            .register(1048581, this)

        EventDispatcher.getInstance()
            .register(-113, this)

    }

    /**
     * The !! throws on a null list; otherwise it sets itemCount, replaces the adapter data and
     * redraws the whole list.
     */
    private fun loadData2(dataLists: List<ClassificationItemBean>?) {

        itemCount = dataLists!!.size

        LogUtils.log("分页类刷新页面")
        NetworkOptManager.log("精选页面---分页类刷新页面---dataLists.size = ${dataLists.size}")

        adapter?.setDatas(dataLists)

        adapter?.notifyDataSetChanged()
        NetworkOptManager.log("精选页面---分页类刷新页面---notifyDataSetChanged")
        NetworkOptManager.log("请求网络和显示数据结束")
        NetworkOptManager.log("---------------------------------------------------")

    }


    /**
     * Posted on the list view so that removeCallbacks on the same view can cancel it.
     */
    private val reloadRunnable: Runnable = Runnable {
        if (!visibleFlag) {
            reload()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs before binding is cleared, because the pending callback can only be removed through
        // the view.
        binding?.rvClassification?.removeCallbacks(reloadRunnable)
        EventDispatcher.getInstance()
            .unregister(
                1048581, this
            )
        EventDispatcher.getInstance()
            .unregister(-113, this)
        EventDispatcher.getInstance()
            .unregister(9437209, this)
        // After this, calls that use binding?. do nothing, but getContentView's !! would throw.
        binding = null
    }

    /**
     * Each time the fragment is shown again, this cancels the pending reload, fetches again and
     * clears the selection.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            binding?.rvClassification?.removeCallbacks(reloadRunnable)
            viewModel?.loadData(tagId.toString())
            currentPosition = -1
        }
    }

    override fun getContentView(): View {
        // Throws if called after onDestroy or before getLayout.
        return binding?.rvClassification!!
    }

    /**
     * Notifies listener, when one is set, before starting a full load.
     */
    override fun reload() {

        NetworkOptManager.log("精选页面---reloading()---viewModel是否为空：${viewModel == null}")

        if (listener != null) {
            listener!!.onAction()
        }
        viewModel?.loadData(tagId.toString(), true)
    }

    override fun onEvent(event: Event?) {
        when (event?.type) {
            // 重新拉取数据
            1048581 -> viewModel?.loadData(tagId.toString())
            // 成功且内容尚未显示时，延迟重新加载
            -113 -> {
                // The event data must be a Boolean; any other type makes this cast throw.
                val isSuccess = event?.data as Boolean
                if (isSuccess) {
                    if (!contentLoaded) {
                        // Removing the callback before posting leaves at most one reload pending,
                        // and a repeat event restarts the 8-second wait.
                        binding?.rvClassification?.removeCallbacks(reloadRunnable)
                        binding?.rvClassification?.postDelayed(reloadRunnable, 8000L)
                    }
                }
            }
            // 为true时跳过延迟重新加载
            9437209 -> {
                visibleFlag = event?.data as Boolean
            }
        }
    }

    /**
     * Returns false when the first row is already visible; otherwise it scrolls to the top and
     * returns true.
     */
    override fun isLazyLoad(): Boolean {
        //已在顶部
        if (binding?.rvClassification?.firstVisiblePosition == 0) {
            return false
        }
        //不在顶部  滚动到顶部
        binding?.rvClassification?.scrollToPosition(0)
        return true
    }
}
