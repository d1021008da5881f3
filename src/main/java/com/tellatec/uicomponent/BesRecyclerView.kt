/*
 * A RecyclerView that prints itself to standard output on each focus change.
 */
package com.tellatec.uicomponent

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 封装的RecyclerView
 */
class BesRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * The print runs before the parent's handling, both when focus is gained and when it is lost.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        println("打印交代：$this")

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }
}
