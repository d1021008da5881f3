/*
 * Builds the outer list, in which each row is a titled TvRecyclerView holding its own ListAdapter
 * created from the row's viewType. On each bind the row label is shown or hidden. The inner list
 * then gets the row's content list with 17 dp spacing and centered selection. A click on an inner
 * card routes through AppRouterManager with that card's router value. Rows without a content list
 * get their inner adapter and listener cleared.
 */
package com.tellatec.classificationbusiness.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tellatec.classificationbusiness.R
import com.tellatec.classificationbusiness.data.model.ClassificationItemBean
import com.tellatec.classificationbusiness.data.model.ContentItem
import com.tellatec.helper.dpToPx
import com.tellatec.helper.hideView
import com.tellatec.helper.showView
import com.tellatec.router.AppRouterManager
import com.owen.adapter.CommonRecyclerViewAdapter
import com.owen.adapter.CommonRecyclerViewHolder
import com.owen.tvrecyclerview.widget.TvRecyclerView

class OuterAdapter(private val context: Context?) :
    CommonRecyclerViewAdapter<ClassificationItemBean>(context) {
    override fun onBindItemHolder(
        helper: CommonRecyclerViewHolder,
        bean: ClassificationItemBean?,
        position: Int
    ) {
        //海报名
        val titleTV = helper.itemView.findViewById<TextView>(R.id.tv_title)
        val label = bean?.contentBean?.label
        //海报名为空隐藏海报名
        if (TextUtils.isEmpty(label)) {
            titleTV.hideView()
        } else {
            titleTV.showView()
            titleTV.text = label
        }

        val list = helper.getHolder().getView<TvRecyclerView>(R.id.list)
        // The !! throws if the bound item is null; viewType becomes the ListAdapter layoutType
        // that picks every card's size.
        val viewType = bean!!.viewType
        // A fresh inner adapter is created on every bind, so nothing from a recycled row's cards
        // carries over.
        val adapter = ListAdapter(context, viewType)

        // getItem(position) refers to the same item as bean, read again through the adapter.
        val contentLists: List<ContentItem>? =
            getItem(position)?.contentBean?.contentLists

        // When contentLists is null, the inner list's adapter and listener are cleared.
        if (contentLists != null) {
            val dataList = getItem(position)?.contentBean?.contentLists
            adapter.setDatas(dataList)
            //设置海报中每个卡片的间隔
            list.setSpacingWithMargins(
                dpToPx(17f),
                dpToPx(17f)
            )
            list.setAdapter(adapter)
            //启用居中焦点
            list.setSelectedItemAtCentered(true)
            //OnItemListener手势绑定
            list.setOnItemListener(object : TvRecyclerView.OnItemListener {
                override fun onItemPreSelected(
                    parent: TvRecyclerView,
                    itemView: View,
                    position: Int
                ) {
                }

                override fun onItemSelected(parent: TvRecyclerView, itemView: View, position: Int) {
                }

                // position here indexes the inner adapter captured in this bind, and a null card
                // is ignored rather than routed.
                override fun onItemClick(parent: TvRecyclerView, itemView: View, position: Int) {
                    val item = adapter.getItem(position)
                    if (item != null) {
                        AppRouterManager.navigate(parent.context, item.router)
                    }
                }
            })
        } else {
            // Clearing matters because the holder may be recycled from a row that had cards and
            // click handling.
            list.setAdapter(null)
            list.setOnItemListener(null)
        }
    }

    override fun getItemLayoutId(position: Int): Int {
        // Every row uses the same nested-list layout, so row differences come only from the data
        // and viewType.
        return R.layout.item_nested_recyclerview
    }
}
