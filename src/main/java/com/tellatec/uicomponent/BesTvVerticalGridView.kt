/*
 * A leanback vertical grid that wraps D-pad focus across row ends and reports when the selection
 * nears either end of the list. LEFT on the first item of a row selects the last item of the row
 * above. RIGHT on the last item of a row selects the first item of the next row. Each selection is
 * stored and passed on to an optional item listener. It is then compared with numColumns to fire
 * the top and bottom callbacks. The scroll-check overrides only log the parent's answer.
 */
package com.tellatec.uicomponent

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import component.toolkit.utils.LogUtils

class BesTvVerticalGridView(context: Context, attrs: AttributeSet?) :
    VerticalGridView(context, attrs) {
    companion object {
        private const val TAG = "BesTv"
    }

    private var itemSelectedListener: OnChildViewHolderSelectedListener? = null

    private var scrollTopBottomListener: OnScrollTopBottomListener? = null

    /**
     * The last position given by the selection listener; -1 until the first selection arrives.
     */
    private var trackedPosition: Int = -1

    /**
     * Copy of the column count used by the edge checks: the layout's numberOfColumns (1 when
     * unset, as the parent reads it) until setNumColumns is called. The parent's constructor calls
     * setNumColumns before this initializer runs, so the count is read here again.
     */
    private var numColumns: Int = context.obtainStyledAttributes(attrs, androidx.leanback.R.styleable.lbVerticalGridView)
        .run { getInt(androidx.leanback.R.styleable.lbVerticalGridView_numberOfColumns, 1).also { recycle() } }

    /**
     * Called from the init block below. Property initializers and init blocks run in the order
     * they are declared, so the init block must stay after both listener properties or it would
     * register them before they are set.
     */
    private fun initListeners(context: Context) {
        //行更改监听
        addOnChildViewHolderSelectedListener(selectionListener)

        //未处理按键监听
        setOnUnhandledKeyListener(unhandledKeyListener)
    }


    /**
     * Receives key events the grid did not handle. Only ACTION_DOWN of LEFT, RIGHT or DOWN passes
     * the filter, and DOWN still falls through to return false.
     */
    private val unhandledKeyListener = object : BaseGridView.OnUnhandledKeyListener {
        override fun onUnhandledKey(event: KeyEvent?): Boolean {
            if (event == null) {
                return false
            }
            if ((event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && event.action == KeyEvent.ACTION_DOWN) {
                val currentSelectedPosition = selectedPosition
                // With no adapter, the key stays unhandled.
                val itemCount = adapter?.itemCount ?: return false

                // 列表 从左到右
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentSelectedPosition != 0) {//不是第一个
                    // With 4 columns, position 8 gives 8 % 4 == 0, so LEFT selects 7, the end of
                    // the row above. Position 0 is excluded by the check above.
                    if (currentSelectedPosition % numColumns == 0) {//每一行第一个
                        setSelectedPositionSmooth(currentSelectedPosition - 1)
                        return true
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && currentSelectedPosition != itemCount - 1) {//不是最后一个
                    // With 4 columns, position 7 gives 7 % 4 == 3, so RIGHT selects 8. The last
                    // item is excluded, so no position past the end is selected.
                    if (currentSelectedPosition % numColumns == numColumns - 1) {//每一行最后一个
                        setSelectedPositionSmooth(currentSelectedPosition + 1)
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Registered on the grid in init. It records the position, passes it on, and then checks both
     * ends of the list.
     */
    private val selectionListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            trackedPosition = position
            LogUtils.d(TAG, "onChildViewHolderSelected: ${trackedPosition}")
            // The outside listener gets the same arguments before the top and bottom callbacks
            // run.
            itemSelectedListener?.onChildViewHolderSelected(parent, child, position, subposition)

            if (adapter != null) {
                // The bottom callback fires when numColumns or fewer items follow the selection.
                // With 20 items and 4 columns, positions 15 to 19 fire it, since 19 - 15 = 4.
                if (adapter!!.itemCount - 1 - position <= numColumns) {
                    scrollTopBottomListener?.onScrollToBottom()
                }
                // The top callback fires for positions 0 to numColumns, which is 0 to 4 with 4
                // columns. In a short list, one selection can fire both callbacks.
                if (position <= numColumns) {
                    scrollTopBottomListener?.onScrollToTop()
                }
            }
        }

        // Only calls the parent; positioned events are not passed to itemSelectedListener.
        override fun onChildViewHolderSelectedAndPositioned(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition)
        }
    }

    init {
        initListeners(context)
    }

    /**
     * Both scroll checks log the parent's result and return it unchanged.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        val canScrollHorizontally = super.canScrollHorizontally(direction)
        Log.d(TAG, "canScrollHorizontally: ${canScrollHorizontally}")
        return canScrollHorizontally
    }

    override fun canScrollVertically(direction: Int): Boolean {
        val canScrollVertically = super.canScrollVertically(direction)
        Log.d(TAG, "canScrollVertically: ${canScrollVertically}")
        return canScrollVertically
    }

    /**
     * The local copy is updated before the call to the parent, so the wrap and end checks use the
     * new column count.
     */
    override fun setNumColumns(numColumns: Int) {
        this.numColumns = numColumns
        super.setNumColumns(numColumns)
    }

    /**
     * Replaces any earlier listener. It is called from selectionListener, not added to the grid
     * directly.
     */
    fun setOnItemViewSelectedListener(listener: OnChildViewHolderSelectedListener) {
        itemSelectedListener = listener
    }

    /**
     * Replaces any earlier listener. Its callbacks fire on every selection change that meets the
     * end checks.
     */
    fun setOnScrollTopBottomListener(listener: OnScrollTopBottomListener) {
        this.scrollTopBottomListener = listener
    }

    /**
     * The callbacks fire on each qualifying selection, not once per arrival, so several moves near
     * an end call them several times.
     */
    interface OnScrollTopBottomListener {
        fun onScrollToTop()
        fun onScrollToBottom()
    }
}
