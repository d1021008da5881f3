/*
 * Binds StudyRightContentBean items into fixed-size image-and-title cards for a focus-driven grid.
 * Each bind loads the cropped image and the name, and sizes the card from the screen width. It
 * also installs a focus listener that swaps the card background, scales the card and styles the
 * title, and records the bound position in focusedPosition.
 */
package com.tellatec.studybusiness.studyhome.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.tellatec.helper.loadCroppedImage
import com.tellatec.helper.markFocused
import com.tellatec.helper.markUnfocused
import com.tellatec.helper.toPx
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.studyhome.data.model.StudyRightContentBean
import com.owen.adapter.CommonRecyclerViewAdapter
import com.owen.adapter.CommonRecyclerViewHolder
import component.toolkit.utils.ScreenUtils

class GridAdapter(context:Context): CommonRecyclerViewAdapter<StudyRightContentBean>(context) {

    /**
     * Stays -1 until some card's focus changes. It is set on both focus gain and focus loss, so it
     * holds the position whose focus changed most recently.
     */
    var focusedPosition = -1
        private set

    override fun getItemLayoutId(viewType: Int): Int = R.layout.card_item_image_text1

    override fun onBindItemHolder(helper: CommonRecyclerViewHolder, item: StudyRightContentBean?, position: Int) {
        val imgIv:ImageView = helper.itemView.findViewById(R.id.card_item_image)
        imgIv.background = mContext.resources.getDrawable(R.drawable.bg_image_big)
        imgIv.loadCroppedImage(item?.imgUrl, 8f.toPx())

        val titleTv = helper.itemView.findViewById<TextView>(R.id.card_item_text)
        titleTv.text = item?.name
        val itemLayout: View = helper.itemView.findViewById(R.id.card_item_cl)
        itemLayout.applyItemSize(1, position)
        itemLayout.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                itemLayout.background = itemLayout.context.resources.getDrawable(R.drawable.shape_album_list_focused)

                ViewCompat.animate(v!!).scaleX(1.06f).scaleY(1.06f).alpha(1f).start()
                // Only a non-empty name gets the focused title style, while losing focus always
                // reverts it.
                if (!TextUtils.isEmpty(item?.name)) {
                    titleTv.markFocused()
                }
            } else {
                itemLayout.background = itemLayout.context.resources.getDrawable(R.drawable.shape_album_list_normal)
                titleTv.markUnfocused()
                ViewCompat.animate(v!!).scaleX(1f).scaleY(1f).alpha(1f).start()
            }

            focusedPosition = position
        }
    }

    private fun View.applyItemSize(span: Int, position: Int) {
        // Example: a 1920 px wide screen with the four subtracted terms adding up to 324 px gives
        // 1596. That makes cards 532 px wide and 532 * 140 / 205 = 363 px high, because integer
        // division drops the fraction.
        val horizontalTotal = ScreenUtils.getScreenWidth() - 124f.toPx() - 10f.toPx() - 10f.toPx() - 180f.toPx()
        val itemWidth = horizontalTotal / 3
        val itemHeight = itemWidth * 140 / 205
        layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight)
    }
}
