package com.tellatec.uicomponent

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * 封装的RecyclerView
 */
class BesRecyclerView : RecyclerView {
    protected constructor() : super(null)

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // Prints this view on every focus gain and loss, before the default handling runs.
        println("打印交代：$this")

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }
}
