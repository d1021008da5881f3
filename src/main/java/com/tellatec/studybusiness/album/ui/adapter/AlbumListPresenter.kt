/*
 * A Leanback Presenter that renders AlbumListEntity items as fixed-size image cards whose height
 * follows a 140:205 ratio of the shared item width. onCreateViewHolder inflates the card layout.
 * onBindViewHolder sizes the card and its image, loads the cropped cover, sets the title and adds
 * a click handler that opens the album's route. Items of any other type are left unbound.
 */
package com.tellatec.studybusiness.album.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.helper.loadCroppedImage
import com.tellatec.router.AppRouterManager
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.album.data.model.AlbumListEntity
import com.tellatec.studybusiness.utils.StudyUtils
import component.toolkit.utils.DensityUtils

class AlbumListPresenter: Presenter() {
    private val itemWidth = StudyUtils.getItemWidth()
    /**
     * Integer arithmetic keeps the 140:205 aspect ratio; for example, a width of 410 gives 410 *
     * 140 / 205 = 280.
     */
    private val itemHeight = itemWidth * 140 / 205

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val cardLayout = LayoutInflater.from(parent?.context).inflate(R.layout.card_item_image_text,parent,false)
        return ViewHolder(cardLayout)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        if (item is AlbumListEntity) {
            viewHolder?.view?.layoutParams = createItemLayoutParams(item.index)
            val image = viewHolder?.view?.findViewById<ImageView>(R.id.card_item_image)
            val imageParams = image?.layoutParams
            // The image is 6dp narrower and 6dp shorter than the card, so it sits inside the
            // card's bounds.
            imageParams?.width = itemWidth - DensityUtils.dpToPx(6f)
            imageParams?.height = itemHeight - DensityUtils.dpToPx(6f)
            image?.layoutParams = imageParams
            image?.background = image?.context?.resources?.getDrawable(R.drawable.bg_image_big)
            image?.loadCroppedImage(item.imageUrl,DensityUtils.dpToPx(8f))
            val cardText = viewHolder?.view?.findViewById<TextView>(R.id.card_item_text)
            cardText?.text = item.title
            viewHolder?.view?.setOnClickListener { onItemClick(item,viewHolder,it) }
        }
    }
    private fun createItemLayoutParams(index:Int): ViewGroup.LayoutParams {
        val params = ViewGroup.MarginLayoutParams(itemWidth, itemHeight)
        val leftRightMargin = DensityUtils.dpToPx(40f)
        val topBottomMargin = DensityUtils.dpToPx(15f)
        // All four sides get the same 15dp margin.
        params.setMargins(topBottomMargin,topBottomMargin,topBottomMargin,topBottomMargin)
        return params
    }
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }
    private fun onItemClick(item :Any,holder: ViewHolder,view: View): Unit {
       val albumEntity =  item as AlbumListEntity
        // A null or empty router falls back to the "/study/detail" ARouter path with no extras.
        // Otherwise AppRouterManager resolves the router string using the card's context.
        if (TextUtils.isEmpty(albumEntity.router)) {
            ARouter.getInstance().build("/study/detail").navigation()
        }else {
            AppRouterManager.navigate(holder.view.context,albumEntity.router)
        }
    }
fun handleInteger(integer: Int?){
    integer?.toInt()
}
}
