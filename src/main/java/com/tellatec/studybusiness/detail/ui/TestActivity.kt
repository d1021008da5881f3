/*
 * Sets up a screen whose views log clicks and focus changes, then adds two lists to the binding's
 * container: a leanback HorizontalGridView fed through an ArrayObjectAdapter and
 * LessonDetailPresenter, followed by a four-column RecyclerView backed by MineAdapter. getUiData
 * inflates the binding. refreshUi then wires the listeners and builds both lists, each holding two
 * episode entities with positions 0 and 1.
 */
package com.tellatec.studybusiness.detail.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.minebusiness.databinding.ActivityTestBinding
import com.tellatec.studybusiness.detail.data.model.LessonDetailEpisodeEntity
import com.tellatec.studybusiness.detail.ui.adapter.LessonDetailPresenter
import com.tellatec.studybusiness.detail.ui.adapter.MineAdapter
import com.tellatec.studybusiness.detail.vm.LessonDetailViewModel

import component.toolkit.utils.DensityUtils
import component.toolkit.utils.LogUtils

class TestActivity : BaseVMActivity<LessonDetailViewModel>() {

    /**
     * Assigned in getUiData and read by every other method, so getUiData has to run before
     * refreshUi or the lateinit access throws.
     */
    private lateinit var binding: ActivityTestBinding
    private lateinit var presenter: LessonDetailPresenter
    private lateinit var objectAdapter: ArrayObjectAdapter
    private lateinit var horizontalGridView: HorizontalGridView

    /**
     * Builds the second list in code: full width, wrap-content height, 30dp side margins and four
     * columns per row. Clipping is turned off so children may draw past the view's bounds and
     * padding.
     */
    private fun createRecyclerView(): RecyclerView {
        val recyclerView = RecyclerView(this)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            DensityUtils.dp2px(30f),
            DensityUtils.dp2px(0f),
            DensityUtils.dp2px(30f),
            0
        )
        recyclerView.layoutParams = layoutParams
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.clipChildren = false
        recyclerView.clipToPadding = false
        return recyclerView
    }

    private fun initHorizontalAdapter(){
        presenter = LessonDetailPresenter()
        // Each item added here is rendered by the presenter; the ItemBridgeAdapter below turns
        // this leanback object adapter into a RecyclerView adapter.
        objectAdapter = ArrayObjectAdapter(presenter)
        //fill object adapter with data
        for (i in 0..1) {
            val data = LessonDetailEpisodeEntity().apply {
                name = ""
                subTitle = ""
                position = i
            }
            objectAdapter.add(data)
        }
        // Passes the item count, 2 after the loop, to the presenter once all items are in.
        presenter.configure(objectAdapter.size())
        horizontalGridView.adapter = ItemBridgeAdapter(objectAdapter)
    }

    private fun logClick(view: View){
        LogUtils.e("alex   setOnClickListener")
    }

    private fun logFocusChange(view: View, hasFocus: Boolean){
        LogUtils.e("alex   hasFocus $hasFocus")
    }

    // create episode list

    fun createEpisodeList(): List<LessonDetailEpisodeEntity> {
        // Returns a new list of two entities with positions 0 and 1, matching what
        // initHorizontalAdapter puts in the grid.
        val list = mutableListOf<LessonDetailEpisodeEntity>()
        for (i in 0..1) {
            val data = LessonDetailEpisodeEntity().apply {
                name = ""
                subTitle = ""
                position = i
            }
            list.add(data)
        }
        return list
    }

    fun initHorizontalGridView() {
        horizontalGridView = HorizontalGridView(this)
        // Only the grid view itself is made non-focusable; this flag does not stop its children
        // from taking focus.
        horizontalGridView.isFocusable = false
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(100f))
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        horizontalGridView.layoutParams = layoutParams
        // Added to the container before the RecyclerView that refreshUi adds, so it comes first in
        // child order.
        binding.container.addView(horizontalGridView)
    }



    override fun getUiData(): Any {
        binding = ActivityTestBinding.inflate(layoutInflater)
        return binding.root

    }

    override fun getViewModelClass(): Class<LessonDetailViewModel> {
        return LessonDetailViewModel::class.java
    }

    override fun refreshUi() {
        binding.firstText.setOnClickListener {
            logClick(it)
        }
        binding.secondFrame.setOnFocusChangeListener { view, b ->
            logFocusChange(view, b)
        }
        // Order matters: initHorizontalAdapter assigns horizontalGridView.adapter, so the grid
        // view must exist first.
        initHorizontalGridView()
        initHorizontalAdapter()
        val recyclerView = createRecyclerView()
        recyclerView.adapter = MineAdapter(createEpisodeList(),this)
        binding.container.addView(recyclerView)
    }
}
