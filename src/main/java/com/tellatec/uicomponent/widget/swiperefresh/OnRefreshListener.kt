package com.tellatec.uicomponent.widget.swiperefresh

/**
 * Told when the user pulls a SwipeRefreshContainer down at the top or up at the end.
 */
interface OnRefreshListener {
    fun onRefresh() {}

    fun onLoadMore() {}
}
