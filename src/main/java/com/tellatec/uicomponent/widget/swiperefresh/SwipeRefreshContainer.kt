/*
 * Detects swipes on touch-up without ever intercepting. onInterceptTouchEvent records the down
 * position and, on the up event, compares the vertical travel with four times the touch slop. The
 * first child's scroll state then decides the outcome: a downward swipe when it is at its top
 * refreshes, and an upward swipe when it is at its end loads more.
 */
package com.tellatec.uicomponent.widget.swiperefresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * Holds one content view; a downward swipe at its top refreshes, an upward swipe at its end loads
 * more.
 */
class SwipeRefreshContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var refreshEnabled = true
    private var loadMoreEnabled = true
    private var listener: OnRefreshListener? = null
    /**
     * A scaled touch slop of 16 px gives a 64 px threshold.
     */
    private val swipeDistance = ViewConfiguration.get(context).scaledTouchSlop * 4
    private var downY = 0f

    fun addContent(view: View) {
        addView(view)
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_UP -> {
                val content = getChildAt(0)
                val dy = ev.y - downY
                if (refreshEnabled && dy > swipeDistance && content?.canScrollVertically(-1) == false) {
                    listener?.onRefresh()
                } else if (loadMoreEnabled && dy < -swipeDistance && content?.canScrollVertically(1) == false) {
                    listener?.onLoadMore()
                }
            }
        }
        // Returning false leaves every event to the children, so scrolling and clicks inside work
        // as usual.
        return false
    }
}
