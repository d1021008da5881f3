/*
 * Feeds HelpCenterBean categories into a RecyclerView through the CommonRecyclerViewAdapter base,
 * which asks this class for the row layout and for binding each item.
 */
package com.tellatec.minebusiness.ui.adapter;

import android.content.Context;

import com.tellatec.minebusiness.R;
import com.tellatec.minebusiness.model.HelpCenterBean;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

public class ListAdapter extends CommonRecyclerViewAdapter<HelpCenterBean> {
    public ListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, HelpCenterBean data, int position) {
        // Binding shows only leftName, in the view with id title; the category's questionAndAnswer
        // list and action are not touched here.
        holder.getHolder().setText(R.id.title, data.leftName);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_list_menu;
    }
}
