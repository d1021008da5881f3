/*
 * Builds a two-pane help screen: a left TvRecyclerView of help topics and a right vertical list of
 * questions and answers. refreshUi shows the user id when logged in and wires both lists. It then
 * observes the view model's helpCenterList and qaList before calling loadHelpCenter, so the
 * observers are in place when data arrives. Topic lists refill leftItems and are handed to
 * ListAdapter. Q&A lists refill rightItems, which the right adapter was built on. Focusing a left
 * item passes that item's questionAndAnswer to its action.
 */
package com.tellatec.minebusiness.ui

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.helper.hide
import com.tellatec.minebusiness.R
import com.tellatec.minebusiness.databinding.ActivityHelpCenterBinding
import com.tellatec.minebusiness.model.HelpCenterBean
import com.tellatec.minebusiness.model.HelpCenterQABean
import com.tellatec.minebusiness.ui.adapter.HelpCenterRightAdapter
import com.tellatec.minebusiness.ui.adapter.ListAdapter
import com.tellatec.minebusiness.vm.HelpActivityViewModel
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.owen.tvrecyclerview.widget.SimpleOnItemListener
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.zwwl.bindinterfaceapi.InterfaceBinder

import component.toolkit.utils.LogUtils

@Route(path = "/mine/helpcenter")
class HelpCenterActivity : BaseVMActivity<HelpActivityViewModel>() {
    private lateinit var binding : ActivityHelpCenterBinding
    /**
     * Backing list for the left adapter. It is cleared and refilled on each helpCenterList
     * emission.
     */
    private val leftItems = mutableListOf<HelpCenterBean>()
    /**
     * Passed to HelpCenterRightAdapter at creation, then only cleared and refilled, never
     * reassigned, so the adapter keeps the same list object.
     */
    private val rightItems = mutableListOf<HelpCenterQABean>()
    /**
     * Both services are resolved through InterfaceBinder on first use, which happens in refreshUi.
     */
    private val loginService by lazy { InterfaceBinder.getInstance().getService(ILoginService::class.java) }
    private val userInfoService by lazy {
        InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
    }
    private lateinit var rightAdapter: HelpCenterRightAdapter

    override fun getViewModelClass() = HelpActivityViewModel::class.java

    override fun getUiData(): Any {
        binding = ActivityHelpCenterBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun refreshUi() {
        if (loginService.isLogin()) {
            // The about_uid string is used as a format pattern, with the uid as its argument.
            binding.aboutUserId.text = String.format(getString(R.string.about_uid), userInfoService.getUid())
        } else {
            binding?.aboutUserId?.hide()
        }


        //左右布局设置,给左边的recycleview设置adapter等
        val adapter = ListAdapter(this)
        binding.rvHelpCenterLeft.setSpacingWithMargins(16, 0);
        // Returns true only when the border key event's direction is FOCUS_DOWN. All other
        // directions return false.
        binding.rvHelpCenterLeft?.setOnInBorderKeyEventListener { direction, focused ->
            return@setOnInBorderKeyEventListener direction == View.FOCUS_DOWN
        }
        binding.rvHelpCenterLeft.adapter = adapter
        //左侧list监听
        binding.rvHelpCenterLeft.setOnItemListener(object : SimpleOnItemListener() {
            override fun onItemClick(parent: TvRecyclerView, itemView: View, position: Int) {
            }

            // Selection, not click, drives the right pane: each time focus lands on a left item,
            // its questionAndAnswer is passed to its action. If the item or its action is null,
            // nothing happens.
            override fun onItemSelected(parent: TvRecyclerView, itemView: View, position: Int) {
                LogUtils.e("打印下标：${position}")
                adapter?.let {
                    val action = it.getItem(position) as HelpCenterBean?
                    action?.action?.apply((adapter?.getItem(position) as HelpCenterBean?)?.questionAndAnswer)
                }
            }
        })

        //右侧初始化recyclerview
        rightAdapter = HelpCenterRightAdapter(rightItems, binding.rvHelpCenterRight)
        binding.rvHelpCenterRight.adapter = rightAdapter
        binding.rvHelpCenterRight.layoutManager =
            LinearLayoutManager(this)

        // Each emission replaces the whole left list. For example, a 3-topic list arriving after a
        // 5-topic one leaves exactly 3 entries.
        viewModel?.helpCenterList?.observe(this){
            leftItems.clear()
            leftItems.addAll(it)
            adapter.setDatas(leftItems)
        }

        //监听右侧列表
        viewModel?.qaList?.observe(this){
            rightItems.clear()
            rightItems.addAll(it)
            // A full refresh, because every entry may have changed after clear and addAll.
            rightAdapter.notifyDataSetChanged()
        }

        //加载左侧数据
        viewModel?.loadHelpCenter()
    }
}
