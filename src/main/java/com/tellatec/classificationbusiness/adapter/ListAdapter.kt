/*
 * Binds the poster cards of one nested row: the image, the title, and a size picked from
 * layoutType and the card's position. Each bind also installs a focus listener. It swaps the
 * background, scales the card to 1.1 and shows the title only while focused with a non-empty
 * title. The top-level LEFT, HUN and TW values are getters, recomputed from the screen width on
 * every read. Every card uses the same layout, so cards differ in size only through
 * updateLayoutParams.
 */
package com.tellatec.classificationbusiness.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.tellatec.classificationbusiness.R
import com.tellatec.classificationbusiness.data.model.ContentItem
import com.tellatec.helper.dpToPx
import com.tellatec.helper.hideView
import com.tellatec.helper.loadCroppedImage
import com.tellatec.helper.showView
import com.owen.adapter.CommonRecyclerViewAdapter
import com.owen.adapter.CommonRecyclerViewHolder
import component.toolkit.utils.ScreenUtils

/**
 * A custom getter runs dpToPx on each access instead of caching the value.
 */
val LEFT: Int
    get() = dpToPx(102f)
val HUN: Int
    get() = dpToPx(30f)
// 去掉两侧边距和左侧区域后的可用宽度
val TW: Int
    get() = ScreenUtils.getScreenWidth() - HUN - HUN - LEFT

/**
 * layoutType is fixed per adapter instance and applies one sizing rule to all its items.
 */
class ListAdapter(context: Context?, private val layoutType: Int) :
    CommonRecyclerViewAdapter<ContentItem>(context) {

    override fun onBindItemHolder(helper: CommonRecyclerViewHolder, item: ContentItem?, position: Int) {

        val cardImageView: ImageView = helper.itemView.findViewById(R.id.card_item_image)
        // The background and image are reset on every bind because holders are recycled between
        // items.
        cardImageView.background = mContext.resources.getDrawable(R.drawable.bg_image_big)
        cardImageView.loadCroppedImage(item?.imageUrl, dpToPx(8f))

        val textView: TextView = helper.itemView.findViewById(R.id.card_item_text)
        textView.text = item?.title
        val bg: View = helper.itemView.findViewById(R.id.card_item_cl)
        // Size is reapplied per bind, and the focus listener is replaced so a recycled view reacts
        // with the current item's title.
        updateLayoutParams(bg, layoutType, position)
        //焦点变化
        bg.setOnFocusChangeListener { view, hasFocus ->
            applyFocusStyle(bg, item, textView, view, hasFocus)
        }
    }


    /**
     * view is the view whose focus changed, which is bg itself, so scale and background land on
     * the same view.
     */
    private fun applyFocusStyle(
        bg: View,
        item: ContentItem?,
        textView: TextView,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            bg.background = bg.context.resources.getDrawable(R.drawable.shape_album_list_focused)
            ViewCompat.animate(view)
                .scaleX(1.1f)
                .scaleY(1.1f)
                .alpha(1.0f)
                .start()
            // The title appears only when focused and non-empty; on focus loss it is hidden
            // whatever the title.
            if (!TextUtils.isEmpty(item?.title)) {
                textView.showView()
            }
        } else {
            bg.background = bg.context.resources.getDrawable(R.drawable.shape_album_list_normal)

            textView.hideView()

            // Alpha is 1 in both states, so only scale and background differ between focused and
            // unfocused.
            ViewCompat.animate(view)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .start()
        }
    }

    /**
     * Width is derived from the screen width minus fixed margins, then height follows a per-type
     * ratio, with the multiply done before the integer divide. Example: if HUN is 45 px and LEFT
     * 153 px on a 1920 px screen, TW = 1920-45-45-153 = 1677. Type 2 then gives width 1677/6 = 279
     * and height 279*85/130 = 182, truncated.
     */
    private fun updateLayoutParams(view: View, layoutType: Int, position: Int) {
        val itemWidth: Int
        val itemHeight: Int
        val layoutParams: FrameLayout.LayoutParams
        when (layoutType) {
            2 -> {
                // 一行6张
                itemWidth = TW / 6
                itemHeight = itemWidth * 85 / 130
                layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight)
                view.layoutParams = layoutParams
            }

            4 -> {
                // 一行2张
                itemWidth = (ScreenUtils.getScreenWidth() - HUN - HUN - dpToPx(34f)) / 2
                itemHeight = itemWidth * 140 / 430
                layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight)
                view.layoutParams = layoutParams
            }

            5 -> {
                // 1:1 一行4张
                itemWidth = (ScreenUtils.getScreenWidth() - HUN - HUN - dpToPx(68f)) / 4
                view.layoutParams = FrameLayout.LayoutParams(itemWidth, itemWidth)
            }

            6 -> {
                // 一行4张
                itemWidth = (ScreenUtils.getScreenWidth() - HUN - HUN - dpToPx(68f)) / 4
                itemHeight = itemWidth * 140 / 205
                layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight)
                view.layoutParams = layoutParams
            }

            7 -> {
                // 第2张占两格
                val smallItemWidth = (ScreenUtils.getScreenWidth() - HUN - HUN - dpToPx(68f)) / 4
                itemHeight = smallItemWidth * 140 / 205
                if (position == 0 || 2 == position) {
                    view.layoutParams =
                        FrameLayout.LayoutParams(smallItemWidth, itemHeight)
                } else if (1 == position) {
                    view.layoutParams = FrameLayout.LayoutParams(
                        smallItemWidth * 2 + dpToPx(8.5f) + dpToPx(
                            8.5f
                        ), itemHeight
                    )
                }
            }

            8 -> {
                // 第1张占两格
                val smallItemWidth = (ScreenUtils.getScreenWidth() - HUN - HUN - dpToPx(68f)) / 4
                itemHeight = smallItemWidth * 140 / 205
                if (1 == position || 2 == position) {
                    view.layoutParams =
                        FrameLayout.LayoutParams(smallItemWidth, itemHeight)
                } else if (position == 0) {
                    view.layoutParams = FrameLayout.LayoutParams(
                        smallItemWidth * 2 + dpToPx(8.5f) + dpToPx(
                            8.5f
                        ), itemHeight
                    )
                }
            }

            9 -> {
                // 第3张占两格
                val smallItemWidth = (ScreenUtils.getScreenWidth() - HUN - HUN - dpToPx(68f)) / 4
                itemHeight = smallItemWidth * 140 / 205
                if (1 == position || position == 0) {
                    view.layoutParams =
                        FrameLayout.LayoutParams(smallItemWidth, itemHeight)
                } else if (2 == position) {
                    view.layoutParams = FrameLayout.LayoutParams(
                        smallItemWidth * 2 + dpToPx(8.5f) + dpToPx(
                            8.5f
                        ), itemHeight
                    )
                }
            }

            10 -> {
                itemWidth = TW / 6
                // Tall cards in the six-per-row width: with the width of 279 from above, the
                // height is 279*195/130 = 418.
                itemHeight = itemWidth * 195 / 130
                layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight)
                view.layoutParams = layoutParams
            }
            else -> {
                // Any unlisted layoutType, including 4's own value, falls back to the two-per-row
                // sizing.
                itemWidth = (ScreenUtils.getScreenWidth() - HUN - HUN - dpToPx(34f)) / 2
                itemHeight = itemWidth * 140 / 430
                layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight)
                view.layoutParams = layoutParams
            }
        }
    }

    override fun getItemLayoutId(position: Int): Int {
        return R.layout.card_item_image_text1
    }
}
