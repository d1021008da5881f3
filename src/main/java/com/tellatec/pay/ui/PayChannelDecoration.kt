/*
 * Every item, including the last one, gets the gap, because no position is checked.
 */
package com.tellatec.pay.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import component.toolkit.utils.DensityUtils

/**
 * Gap below each pay channel row.
 */
class PayChannelDecoration : RecyclerView.ItemDecoration() {
    /**
     * Only the bottom offset is written; 10dp is converted to pixels on each call through
     * DensityUtils.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = DensityUtils.dpToPx(10f)
    }
}
