/*
 * Binds album entries into fixed-size image-and-text cards in a recycler grid and routes taps on
 * them. Every card uses the same layout. Each bind sets the card's size and margins, loads the
 * cover with 8dp rounded corners and sets the title. It also installs a click handler that either
 * follows the entry's own route or opens the default study detail page.
 */
package com.tellatec.studybusiness.album.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.helper.loadRoundImage
import com.tellatec.router.AppRouterManager
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.album.data.model.AlbumListEntity
import com.tellatec.studybusiness.utils.StudyUtils
import com.owen.adapter.CommonRecyclerViewAdapter
import com.owen.adapter.CommonRecyclerViewHolder
import component.toolkit.utils.DensityUtils

class AlbumGridAdapter(context: Context) : CommonRecyclerViewAdapter<AlbumListEntity>(context) {
    private val screenWidth: Int = StudyUtils.getItemWidth()
    /**
     * Keeps a 205:140 width-to-height ratio using integer math, so a width of 410 px gives 280 px.
     */
    private val itemHeight = 140 * screenWidth / 205

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.card_item_image_text
    }

    override fun onBindItemHolder(
        holder: CommonRecyclerViewHolder,
        entity: AlbumListEntity?,
        position: Int
    ) {
        entity?.apply {
            holder.itemView?.layoutParams = createLayoutParams(index)
            holder.itemView?.findViewById<ImageView>(R.id.card_item_image)
                ?.loadRoundImage(imageUrl, DensityUtils.dp2px(8f))
            holder.itemView?.findViewById<TextView>(R.id.card_item_text)?.text =
                title
            holder.itemView?.setOnClickListener { v ->
                onItemClick(entity, holder, v)
            }
        }
    }

    /**
     * Sets a 15dp margin on all four sides around the width and height computed once per adapter.
     */
    private fun createLayoutParams(position: Int): ViewGroup.LayoutParams {
        val param = ViewGroup.MarginLayoutParams(screenWidth, itemHeight)
        DensityUtils.dp2px(40f)
        val margin = DensityUtils.dp2px(15f)
        param.setMargins(margin, margin, margin, margin)
        return param
    }

    private fun onItemClick(entity: AlbumListEntity, holder: CommonRecyclerViewHolder, view: View) {
        // TextUtils.isEmpty counts null as empty, so entries with a null or empty router fall back
        // to the fixed detail route.
        if (TextUtils.isEmpty(entity.router)) {
            ARouter.getInstance().build("/study/detail").navigation()
        } else {
            AppRouterManager.navigate(holder.itemView.context, entity.router)
        }
    }
}
