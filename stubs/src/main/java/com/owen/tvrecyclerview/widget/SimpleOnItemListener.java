/*
 * Stand-in for owen's TvRecyclerView (not served): an item listener with empty callbacks.
 */
package com.owen.tvrecyclerview.widget;

import android.view.View;

public abstract class SimpleOnItemListener implements TvRecyclerView.OnItemListener {

    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
